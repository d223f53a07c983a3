/*
 * Handles user accounts under /api/users: checking whether a name is free, signing up plain users
 * and teachers, logging in by MD5 password hash, changing or resetting passwords, and friend-list
 * calls that map local User rows to the IM accounts behind EasemobIMUsers through each user's
 * tooken. Signup and password changes write both the local table through UserDao and the IM
 * account. The only shared state is the codes map: getNote stores a code per phone and forgetpwd
 * consumes it once, so a reset needs an earlier /note call. register, registerteacher and update
 * call validate and login directly instead of repeating their logic.
 */
package pelmetix.api;

import com.easemob.server.api.impl.EasemobIMUsers;
import com.easemob.server.comm.wrapper.ResponseWrapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.ApiOperation;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import pelmetix.dao.AdminDao;
import pelmetix.dao.SchoolDao;
import pelmetix.dao.TeacherDao;
import pelmetix.dao.UserDao;
import pelmetix.model.Admin;
import pelmetix.model.School;
import pelmetix.model.Teacher;
import pelmetix.model.User;
import pelmetix.utils.Md5Util;
import pelmetix.utils.Msg;
import pelmetix.utils.Note253Utils;
import pelmetix.utils.TimeUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/users")
public class UserRestController {

	@Autowired
	UserDao userDao;

	@Autowired
	TeacherDao teacherDao;

	@Autowired
	SchoolDao schoolDao;

	@Autowired
	AdminDao adminDao;

	/**
	 * A concurrent map because request threads share this controller. It lives only in memory, so
	 * codes are lost on restart, and a new send for the same phone replaces the older code.
	 */
	Map<String, String> codes = new ConcurrentHashMap<>(); // 手机号 -> 最后发出的验证码

	@ApiOperation(value = "判断用户名是否存在", notes = "判断用户名是否存在")
	@RequestMapping(value = "/validate", method = RequestMethod.GET)
	public Msg<Boolean> validate(@RequestParam String username) {
		Msg msg = null;
		List<User> userlist = userDao.findByUsername(username);
		// True means the name is free and false means at least one user already has it; register
		// and registerteacher rely on true meaning "available".
		if (userlist != null && userlist.size() > 0) {
			return Msg.newMsg(false);
		}
		return Msg.newMsg(true);
	}

	@ApiOperation(value = "用户登陆", notes = "根据用户名和密码登陆")
	@RequestMapping(value = "/login", method = RequestMethod.POST)
	public Msg<User> login(@RequestParam String username, @RequestParam String password) {
		Msg<User> msg = null;
		// The password is hashed with Md5Util before the query, so the stored column holds hashes;
		// if several rows match, the first wins.
		List<User> users = userDao.findByUsernameAndPassword(username, Md5Util.getMd5(password));
		if (users.size() > 0) {
			User longinuser = users.get(0);
			// If the user also has a teacher row, the first teacher's school id is copied onto the
			// returned User; otherwise schoolid is left as loaded.
			List<Teacher> teachers = teacherDao.findUserid(longinuser.getUser_id());
			if (teachers != null && teachers.size() > 0) {
				School school = teachers.get(0).getSchool();
				if (school != null) {
					longinuser.setSchoolid(school.getSchool_id());
				}
			}
			msg = Msg.newMsg(longinuser);
		} else {
			msg = Msg.fail("用户名或密码错误");
		}
		return msg;
	}

	@ApiOperation(value = "忘记密码", notes = "忘记密码")
	@RequestMapping(value = "/forgetpwd", method = RequestMethod.POST)
	public Msg<Object> forgetpwd(@RequestParam String username, @RequestParam String newpassword, @RequestParam(required = false) String code) {
		List<User> userlist = userDao.findByUsername(username);
		if (userlist != null && userlist.size() > 0) {
			// remove(key, value) deletes only when the stored code equals the one supplied, so a
			// wrong or missing code leaves the stored one in place and a correct code works once.
			// Keys are phones from getNote, so this matches only when the username is that phone
			// string.
			if (!codes.remove(username, code)) { // 用一次即失效
				return Msg.fail("验证码错误");
			}
			User user = userlist.get(0);
			// The IM password is changed before the local hash, and the IM call's result is
			// returned to the client as the payload.
			Object object = EasemobIMUsers.updatepwd(user, newpassword);
			userDao.setFixedPasswordFor(Md5Util.getMd5(newpassword), username);
			return Msg.newMsg(object);
		} else {
			return Msg.fail("用户名不存在");
		}
	}

	@ApiOperation(value = "用户注册", notes = "根据用户名和密码登陆")
	@RequestMapping(value = "/register", method = RequestMethod.POST)
	public Msg<Boolean> register(@RequestParam String username, @RequestParam String password) {
		Msg msg = null;
		Msg<Boolean> validate = validate(username);
		if (validate.getRes()) {
			User user = new User();
			user.setUsername(username);
			user.setPassword(Md5Util.getMd5(password)); // md5加密
			// The tooken is "user" plus the 32 hex digits of a random UUID with its 4 dashes
			// removed, 36 characters in all; friend endpoints pass it to EasemobIMUsers as the
			// account key.
			user.setTooken("user" + UUID.randomUUID().toString().replace("-", ""));
			User saveuser = userDao.save(user);
			// 注册环信
			EasemobIMUsers.addUser(user, password);
			msg = new Msg(true, "", saveuser);
		} else {
			return Msg.fail("用户名已经存在");
		}
		return msg;
	}

	@ApiOperation(value = "获取用户列表", notes = "获取所有用户")
	@RequestMapping(value = "/list", method = RequestMethod.GET)
	public Msg<List<User>> getAll() {
		List<User> userList = userDao.findAll();
		Msg<List<User>> msg = new Msg(true, "", userList);
		return msg;
	}

	@ApiOperation(value = "删除用户", notes = "删除用户")
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	public Msg<Boolean> deleteById(@RequestParam long id) {
		// Removes only the local row by primary key; no EasemobIMUsers call is made here.
		userDao.delete(id);
		return Msg.newMsg(true);
	}

	// *******************环信接口******************************
	@ApiOperation(value = "获取环信用户", notes = "获取环信用户账号")
	@RequestMapping(value = "/getEaseuser", method = RequestMethod.GET)
	public Msg<Object> getEaseuser(@RequestParam String name) {
		List<User> userList = userDao.findByUsername(name);
		if (userList != null && userList.size() > 0) {
			return Msg.newMsg(userList.get(0));
		} else {
			return Msg.fail("用户名不存在");
		}
	}

	@ApiOperation(value = "获取环信好友列表", notes = "环信好友列表")
	@RequestMapping(value = "/listfriend", method = RequestMethod.GET)
	public Msg<Object> listEaseuserfriend(@RequestParam String tooken) {
		Object o = EasemobIMUsers.listFriend(tooken);
		return Msg.newMsg(o);
	}

	@ApiOperation(value = "获取好友列表详细信息", notes = "环信好友列表详细信息")
	@RequestMapping(value = "/listfriendsummary", method = RequestMethod.GET)
	public Msg<Object> listEaseuserfriendsummary(@RequestParam String tooken) {
		List<User> list = new ArrayList<User>();
		ResponseWrapper response = EasemobIMUsers.listFriend(tooken);
		// Only an HTTP 200 reply is parsed; any other status ends in the same "no friends" failure
		// as an empty list.
		if (response.getResponseStatus() == 200) {
			ObjectNode objectNode = (ObjectNode) response.getResponseBody();
			// findValue returns the first "data" field anywhere in the body, read as an array of
			// friend tookens; each entry costs one findByTooken lookup, so two friends mean two
			// queries.
			JsonNode node = objectNode.findValue("data");
			if (node.size() > 0) {
				for (int i = 0; i < node.size(); i++) {
					User friend = userDao.findByTooken(node.get(i).textValue());
					list.add(friend);
				}
				return Msg.newMsg(list);
			} else {
				return Msg.fail("没有好友");
			}
		}
		return Msg.fail("没有好友");
	}

	@ApiOperation(value = "添加环信好友", notes = "添加环信好友")
	@RequestMapping(value = "/addfriend", method = RequestMethod.GET)
	public Msg<Boolean> addEasefriend(@RequestParam String mytooken, @RequestParam String username) {
		List<User> byUsername = userDao.findByUsername(username);
		if (byUsername != null && byUsername.size() > 0) {
			// The caller is identified by the raw mytooken, while the friend's tooken is looked up
			// from the given username.
			EasemobIMUsers.addFriend(mytooken, byUsername.get(0).getTooken());
			return Msg.newMsg(true);
		}else {
			return Msg.fail("用户不存在");
		}
	}

	@ApiOperation(value = "删除环信好友", notes = "删除环信好友")
	@RequestMapping(value = "/delfriend", method = RequestMethod.GET)
	public Msg<Object> delEaseuserfriend(@RequestParam String tooken, @RequestParam String friendname) {
		List<User> userList = userDao.findByUsername(friendname);
		if (userList != null && userList.size() > 0) {
			User frienduser = userList.get(0);
			Object o = EasemobIMUsers.delFriend(tooken, frienduser.getTooken());
			return Msg.newMsg(o);
		} else {
			return Msg.fail("用户名不存在");
		}
	}

	@ApiOperation(value = "修改密码", notes = "根据用户名密码修改密码")
	@RequestMapping(value = "/update", method = RequestMethod.POST)
	public Msg<Boolean> update(@RequestParam String username, @RequestParam String oldpwd, @RequestParam String password) {
		Msg msg = null;
		// The old password is checked by reusing login, so the same MD5 comparison applies, along
		// with its school lookup for teachers.
		Msg<User> loginmsg = login(username, oldpwd);
		if(loginmsg.isState() && loginmsg.getRes()!=null){
			EasemobIMUsers.updatepwd(loginmsg.getRes(), password);
			// The int returned by the DAO update is placed in the response payload.
			int i = userDao.setFixedPasswordFor(Md5Util.getMd5(password), username);
			msg = new Msg(true, "", i);
		}else{
			return Msg.fail("用户名或密码错误");
		}
		return msg;
	}

	@ApiOperation(value = "获取用户根据tooken", notes = "获取用户根据tooken")
	@RequestMapping(value = "/getuserbytooken", method = RequestMethod.POST)
	public Msg<User> getUserinfo(@RequestParam String tooken) {
		return Msg.newMsg(userDao.findByTooken(tooken));
	}

	@ApiOperation(value = "教师注册", notes = "生日格式2016-12-05,musicLikes教授课程以;分隔,schollids以;分隔")
	@RequestMapping(value = "/registerteacher", method = RequestMethod.POST)
	public Msg<Boolean> registerteacher(@RequestParam String username, @RequestParam String password,
			@RequestParam String headicon, @RequestParam String nickname, @RequestParam int sex,
			@RequestParam String birthday, @RequestParam String email, @RequestParam String musicLikes,
			@RequestParam String schoolids) {
		Msg<Boolean> validate = validate(username);
		if (validate.getRes()) {
			String[] schoolsplit = schoolids.split(";");
			// Only the first ";"-separated id is looked up; "12;15" loads school 12, while a
			// non-numeric first entry such as "abc;12" leaves school null.
			School school = schoolsplit.length > 0 && schoolsplit[0].matches("\\d+") ? schoolDao.findOne(Long.parseLong(schoolsplit[0])) : null;
			// The check runs before anything is saved, so a bad id creates no rows. split drops
			// trailing empty strings, so ";" gives length 0 and the teacher is saved with no
			// school, while "" gives [""] and fails here.
			if (schoolsplit.length > 0 && school == null) {
				return Msg.fail("学校不存在");
			}
			User user = new User();
			user.setUsername(username);
			user.setPassword(Md5Util.getMd5(password)); // md5加密
			user.setTooken("user" + UUID.randomUUID().toString().replace("-", ""));
			user.setHeadimg(headicon);
			user.setNickname(nickname);
			User binduser = userDao.save(user);
			// 注册环信
			EasemobIMUsers.addUser(user, password);

			Teacher teacher = new Teacher();
			teacher.setUser_id(binduser.getUser_id());
			teacher.setHeadicon(headicon);
			teacher.setNickname(nickname);
			teacher.setSex(sex);
			Date birthdata = TimeUtil.parseDate(birthday);
			teacher.setBirthday(birthdata);
			teacher.setEmail(email);
			teacher.setMusicLikes(musicLikes);
			teacher.setSchoolids(schoolids);
			// 直接绑定school
			if (schoolsplit != null && schoolsplit.length > 0) {
				school.getTeacherList().add(teacher);
				teacher.setSchool(school);
			}
			teacher.setStatus("1");
			Teacher teacher2 = teacherDao.save(teacher);
			// Returns the validate result, which is true, rather than the saved teacher.
			return validate;
		} else {
			return Msg.fail("用户名已经存在");
		}
	}

	@ApiOperation(value = "获取验证码", notes = "输入手机号")
	@RequestMapping(value = "/note", method = RequestMethod.POST)
	public Msg<Map<String,String>> getNote(@RequestParam String phone){
		// nextInt(999999) yields 0 to 999998, turned into text without padding, so a code can have
		// fewer than six digits, e.g. "4821".
		String radomInt = new SecureRandom().nextInt(999999)+"";
		String url = "http://sms.253.com/msg/send";
		String un = "YOUR_SMS_ACCOUNT";
		String pw = "YOUR_SMS_PASSWORD";
		String phones = phone;
		String msg = "尊敬的用户，您的验证码是"+radomInt;
		String rd = "1";
		String ex = null;
		// Checks run in order: a phone already held by an Admin fails first, then the length must
		// be exactly 11 characters, and only then is an SMS sent.
		List<Admin> adminList = adminDao.findPhone(phone);
		Map<String, String> map = new HashMap<>();
		map.put("phones", phone);
		if(adminList.size()>0){
			return Msg.fail("用户名已经存在");
		}else if(phone.length() != 11){
			return Msg.fail("请输入合法手机号");
		}else{
			try {
				String returnString = Note253Utils.batchSend(url, un, pw, phone, msg, rd, ex);
				 // The reply is comma-separated with the status in the second field. A reply
				 // without a comma throws an index exception, which the catch below reports as a
				 // send failure.
				 String[] str = returnString.split(",");
				 // Status 107 returns success with a message under radomInt and stores no code. A
				 // status starting with "0" stores the code, and anything else fails.
				 if ("107".equals(str[1])) {
					map.put("radomInt", "请输入正确的手机号");
				} else if (str[1].startsWith("0")) { // 0 发送成功
					// Replaces any earlier code for this phone; the code itself never goes back to
					// the client, only the phones entry.
					codes.put(phone, radomInt);
				} else {
					return Msg.fail("验证码发送失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return Msg.fail("验证码发送失败");
			}
		}
		return Msg.newMsg(map);
	}
	
	
}
