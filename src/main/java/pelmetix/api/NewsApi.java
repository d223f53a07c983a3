/*
 * Endpoints for news articles, WebLunBo entries and CKEditor image uploads. save and edit derive a
 * usearea label from type: 1 is a headline with an image, 2 is school news linked to a Webschool,
 * and any other value is ordinary news. Image URLs passed to save, addlunbo and uploadimg are also
 * recorded through ImgVideoService.saveImg. The upload stores the file through OSSClientUtil and
 * answers with a script that calls the editor's callback function with the resulting URL or an
 * error text.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import pelmetix.dao.Imgvideodao;
import pelmetix.dao.NewsDao;
import pelmetix.dao.WebLunBoDao;
import pelmetix.dao.WebSchoolsDao;
import pelmetix.service.ImgVideoService;
import pelmetix.utils.OSSClientUtil;
import pelmetix.webmodel.News;
import pelmetix.webmodel.WebLunBo;
import pelmetix.webmodel.Webschool;

import org.apache.catalina.servlet4preview.http.HttpServletRequest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/news")
public class NewsApi {
    @Autowired
    NewsDao newsDao;

    @Autowired
    WebLunBoDao webLunBoDao;

    @Autowired
    WebSchoolsDao webSchoolsDao;

    @Autowired
    Imgvideodao imgvideodao;

    @Resource
    ImgVideoService imgVideoService;

    @ApiOperation(value = "保存新闻", notes = "保存新闻")
    @RequestMapping(value = "/save", method = RequestMethod.POST)
    public Boolean save(@RequestParam String title,
                        @RequestParam String content,
                        @RequestParam int type,
                        @RequestParam Long schoolid,
                        @RequestParam String imgurl) {
        News news = new News();
        news.setTitle(title);
        // New articles start with state 1.
        news.setState(1);
        news.setType(type);
        if (type == 1) {
            news.setUsearea("新闻头条");
            news.setImgurl(imgurl);
            imgVideoService.saveImg(imgurl);
        } else if (type == 2) {
            // A schoolid of -1 means no school is linked, and usearea is then left unset.
            if (schoolid != -1L) {
                String usearea = "学校";
                news.setSid(schoolid);
                Webschool one = webSchoolsDao.findOne(schoolid);
                if (one != null) {
                    news.setWebschool(one);
                    // The label becomes the prefix plus the school name; if the school id is not
                    // found, only the prefix remains.
                    usearea += one.getName();
                }
                news.setUsearea(usearea);
            }
        } else {
            news.setUsearea("普通新闻");
        }
        news.setContent(content);
        News save = newsDao.save(news);
        // The page URL needs the generated id, so it is set on the entity returned by save and
        // then flushed.
        save.setUrl("/newstemplate.html?newsid=" + save.getId());
        newsDao.flush();
        return true;
    }

    @ApiOperation(value = "新闻列表", notes = "新闻列表")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public List<News> list() {
        Sort sort = new Sort(Sort.Direction.DESC, "id");
        List<News> all = newsDao.findAll(sort);
        return all;
    }

    @ApiOperation(value = "学校新闻", notes = "学校id获取学校新闻")
    @RequestMapping(value = "/listschoolnews", method = RequestMethod.GET)
    public List<News> listschoolnews(@RequestParam long schoolid) {
        Sort sort = new Sort(Sort.Direction.DESC, "id");
        // Spring Data derives this query from the method name: type-2 news of the given school,
        // newest id first.
        List<News> all = newsDao.findByTypeAndSidOrderByIdDesc(2, schoolid);
        return all;
    }

    @ApiOperation(value = "删除新闻", notes = "删除新闻")
    @RequestMapping(value = "/del", method = RequestMethod.POST)
    public Boolean del(@RequestParam long id) {
        newsDao.delete(id);
        return true;
    }

    @ApiOperation(value = "编辑新闻", notes = "编辑新闻")
    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    public Boolean edit(@RequestParam String title,
                        @RequestParam String content,
                        @RequestParam long id,
                        @RequestParam long schoolid,
                        @RequestParam int type,
                        @RequestParam String imgurl) {
        News one = newsDao.findOne(id);
        // An unknown id returns false and changes nothing.
        if (one == null) {
            return false;
        }
        one.setTitle(title);
        one.setContent(content);
        one.setType(type);
        // Unlike save, editing a headline does not record the image through ImgVideoService.
        if (type == 1) {
            one.setUsearea("新闻头条");
            one.setImgurl(imgurl);
        } else if (type == 2) {
            // With schoolid -1, the article keeps its previous sid, webschool and usearea.
            if (schoolid != -1L) {
                String usearea = "学校";
                one.setSid(schoolid);
                Webschool save = webSchoolsDao.findOne(schoolid);
                if (save != null) {
                    one.setWebschool(save);
                    usearea += save.getName();
                }
                one.setUsearea(usearea);
            }
        } else {
            one.setUsearea("普通新闻");
        }

        newsDao.saveAndFlush(one);
        return true;
    }

    @ApiOperation(value = "根据id获取新闻详情", notes = "根据id获取新闻详情")
    @RequestMapping(value = "/del", method = RequestMethod.GET)
    public News findNewById(@RequestParam long newsid) {
        // Returns null when no article has this id.
        News one = newsDao.findOne(newsid);
        return one;
    }

    @ApiOperation(value = "轮播图列表", notes = "轮播图列表")
    @RequestMapping(value = "/listlunbo", method = RequestMethod.GET)
    public List<WebLunBo> listlunbo() {
        List<WebLunBo> lunBoList = webLunBoDao.findAll();
        return lunBoList;
    }

    @ApiOperation(value = "轮播图添加", notes = "轮播图列表")
    @RequestMapping(value = "/addlunbo", method = RequestMethod.POST)
    public Boolean addlunbo(@RequestParam String name, @RequestParam String img, @RequestParam long newsid) {
        WebLunBo webLunBo = new WebLunBo();
        webLunBo.setName(name);
        webLunBo.setImgurl(img);
        // newsid links the entry to the article it points at.
        webLunBo.setNewsid(newsid);
        imgVideoService.saveImg(img);
        webLunBoDao.save(webLunBo);
        return true;
    }

    @ApiOperation(value = "轮播图删除", notes = "轮播图列表")
    @RequestMapping(value = "/dellunbo", method = RequestMethod.GET)
    public Boolean dellunbo(@RequestParam long id) {
        webLunBoDao.delete(id);
        return true;
    }

    @ApiOperation(value = "轮播图上下架", notes = "轮播图上下架")
    @RequestMapping(value = "/changestate", method = RequestMethod.GET)
    public Boolean changestate(@RequestParam long id, @RequestParam int state) {
        WebLunBo one = webLunBoDao.findOne(id);
        // The state value is stored as given, without range checks.
        one.setState(state);
        webLunBoDao.saveAndFlush(one);
        return true;
    }


    @RequestMapping(value = "/uploadimg")
    public void uploadimg(HttpServletRequest request, HttpServletResponse response, @RequestParam("upload") MultipartFile file) {

        // CKEditor sends this number to identify which callback receives the upload result.
        String callback = request.getParameter("CKEditorFuncNum");
        // 回调编号只允许数字，防止脚本注入
        if (callback != null) {
            callback = callback.replaceAll("[^0-9]", "");
        }
        OSSClientUtil ossClientUtil = new OSSClientUtil();
        String filename = "";
        String error = "";
        try {
            // On success the returned name is the stored file's URL.
            filename = ossClientUtil.uploadImg2Oss(file, "jpg");
            // Everything from the first question mark on is dropped, so only the path part is
            // stored and returned.
            if (filename.contains("?")) {
                filename = filename.split("\\?")[0];
            }
            imgVideoService.saveImg(filename);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure filename stays empty, and the error text is sent to the editor instead.
            error = "上传失败";
        }
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 返回"图像"选项卡并显示图片
        out.println("<script type=\"text/javascript\">");
        // Arguments are the callback number, the image URL and the error text, in that order.
        out.println("window.parent.CKEDITOR.tools.callFunction(" + callback + ",'" + filename + "','" + error + "')");
        out.println("</script>");
        out.flush();
        out.close();
    }
}
