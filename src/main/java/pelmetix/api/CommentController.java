/*
 * Handles comments and replies attached to a page id under /api/comment. Adding a comment or a
 * reply builds the entity from request parameters, looks up the user by id and, if one exists,
 * requires a password whose MD5 digest equals the stored one before linking that user. Listing
 * returns the comments stored for one page id.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import pelmetix.dao.CommentDao;
import pelmetix.dao.ReplyDao;
import pelmetix.dao.UserDao;
import pelmetix.model.Comment;
import pelmetix.model.Reply;
import pelmetix.model.User;
import pelmetix.utils.Md5Util;
import pelmetix.utils.Msg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/comment")
public class CommentController {
    @Autowired
    CommentDao commentDao;
    @Autowired
    ReplyDao replyDao;
    @Autowired
    UserDao userDao;

    @ApiOperation(value = "添加评论", notes = "添加评论")
    @RequestMapping(value = "/add", method = RequestMethod.GET)
    public Msg<Boolean> addComment(@RequestParam String content, @RequestParam long pageid,@RequestParam long userid,@RequestParam(required = false) String password)
    {
        Comment comment=new Comment();
        comment.setContent(content);
        comment.setPageid(pageid);
        // Comments created through this endpoint always get type 1.
        comment.setType(1);
        User user=userDao.findOne(userid);
        // When no user has this id, no password is checked and the comment is saved with no user
        // set.
        if(user!=null){
            if(password==null||!Md5Util.getMd5(password).equals(user.getPassword())){ // tooken是公开的环信账号, 只认密码
                return Msg.fail("用户验证失败");
            }
            comment.setUser(user);
        }
        commentDao.save(comment);
        return Msg.newMsg(true);
    }

    @ApiOperation(value = "回复评论", notes = "回复评论")
    @RequestMapping(value = "/reply", method = RequestMethod.GET)
    public Msg<Boolean> replyComment(@RequestParam String content, @RequestParam long commentid,@RequestParam long userid,@RequestParam(required = false) String password) {
        // A reply must attach to an existing comment; an unknown commentid ends the request before
        // the reply is built.
        Comment comment=commentDao.findOne(commentid);
        if(comment==null){
            return Msg.fail("评论不存在");
        }
        Reply reply=new Reply();
        reply.setComment(comment);
        reply.setContent(content);
        User user=userDao.findOne(userid);
        // Same rule as addComment: an unknown userid saves the reply without a user, while a known
        // one needs a matching password.
        if(user!=null){
            if(password==null||!Md5Util.getMd5(password).equals(user.getPassword())){
                return Msg.fail("用户验证失败");
            }
            reply.setUser(user);
        }
        replyDao.save(reply);
        return Msg.newMsg(true);
    }

    @ApiOperation(value = "评论列表", notes = "评论列表")
    @RequestMapping(value = "/commentlist", method = RequestMethod.GET)
    public Msg<List<Comment>> listComment(@RequestParam long pageid)
    {
        List<Comment> commentList=commentDao.findByPageid(pageid);
        return Msg.newMsg(commentList);
    }

}
