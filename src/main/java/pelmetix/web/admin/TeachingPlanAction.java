/*
 * Serves the admin teaching-plan pages under /admin/teachingPlan, where single courses are listed,
 * filtered, saved, deleted and shown one at a time. The list and detail handlers turn each
 * Singlecourse entity into an ApiSinglecourse view row, taking grade fields from its Gradle and
 * image, name and id from the linked Musicinstrument. Saving finds or creates a Gradle for the
 * chosen name, periods and instrument, attaches it to the course and links it to the instrument's
 * gradle list. Each save then writes a Log entry under the Shiro session's username and redirects
 * back to the list.
 */
package pelmetix.web.admin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import pelmetix.apimodel.ApiSinglecourse;
import pelmetix.dao.GradleDao;
import pelmetix.dao.LogDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.form.SinglecourseForm;
import pelmetix.model.Gradle;
import pelmetix.model.Log;
import pelmetix.model.Musicinstrument;
import pelmetix.model.Singlecourse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @description 教学计划CMS
 */
@Controller
@RequestMapping("/admin/teachingPlan")
public class TeachingPlanAction {

	@Autowired
	private SinglecourseDao singlecourseDao;

	@Autowired
	private MusicinstrumentDao musicinstrumentDao;

	@Autowired
	private GradleDao gradleDao;

	@Autowired
	private LogDao logDao;

	/**
	 * Shows every course found by the DAO, with the instrument list and grouped gradles for the
	 * filter and edit controls.
	 */
	@RequestMapping("")
	public String teachingPlan(Model model) {
		model.addAttribute("mlist", musicinstrumentDao.findAll());
		model.addAttribute("gradles", gradleDao.findgroupBy(2));
		// findAll(int) matches singid, and -1 is its default: courses made from no course template
		List<Singlecourse> singlecourse = singlecourseDao.findAll(-1);
		// Rows are built into a separate list, so courses skipped below simply do not appear on
		// the page.
		List<ApiSinglecourse> singlecourseList = new ArrayList<>();
		for (Singlecourse value : singlecourse) {
			ApiSinglecourse apiSinglecourse = new ApiSinglecourse();
			apiSinglecourse.setSinglecourse_id(value.getSinglecourse_id());
			apiSinglecourse.setUpdateTime(value.getUpdateTime());
			// The count is the total of three attached collections; for example, 2 audio items, 1
			// public course and 3 simple items give 6.
			apiSinglecourse.setCount(value.getAudiobases().size() + value.getPulicourses().size()
					+ value.getCoursesimples().size());
			apiSinglecourse.setOrders(value.getOrders());
			// A course with no grade, or a grade with no periods, is left out entirely, because
			// the add happens only inside this block.
			if (Objects.nonNull(value.getGrade()) && Objects.nonNull(value.getGrade().getPeriods())) {

				apiSinglecourse.setPeriods(value.getGrade().getPeriods());
				apiSinglecourse.setCname(value.getGrade().getCname());
				apiSinglecourse.setGradle_id(value.getGrade().getGraleSource());
				// The instrument is looked up per row, so a list of n shown courses costs n extra
				// findOne calls.
				if (Objects.nonNull(value.getGrade().getMusicinstrment_id())) {
					Musicinstrument music = musicinstrumentDao.findOne(value.getGrade().getMusicinstrment_id());
					apiSinglecourse.setImgurl(music.getImgurl());
					apiSinglecourse.setName(music.getName());
					apiSinglecourse.setMusicinstrment_id(music.getMusicinstrment_id());
					singlecourseList.add(apiSinglecourse);
				}
			}
		}
		model.addAttribute("singlecourse", singlecourseList);
		return "admin/teachingPlan/teachingPlan_list";
	}

	/**
	 * Filters the same list by the request parameters present: instrument alone, instrument plus
	 * name, or instrument plus name plus periods. Any other mix matches none of the three
	 * branches, and the page gets only mlist and gradles.
	 */
	@RequestMapping("/musicinstrment")
	public String musicinstrment(Long musicinstrment_id, String cname, Long periods, Model model) {
		model.addAttribute("mlist", musicinstrumentDao.findAll());
		model.addAttribute("gradles", gradleDao.findgroupBy(2));
		// Branch one needs an instrument id with no name and no periods; for example,
		// musicinstrment_id=5 alone keeps only rows whose grade has instrument 5.
		if (Objects.nonNull(musicinstrment_id) && Objects.isNull(cname) && Objects.isNull(periods)) {
			model.addAttribute("mlist", musicinstrumentDao.findAll());
			model.addAttribute("gradle", gradleDao.findgroupBy(2));
			if (Objects.nonNull(musicinstrment_id)) {
				List<Singlecourse> singlecourse = singlecourseDao.findAll(-1);
				List<ApiSinglecourse> singlecourseList = new ArrayList<>();
				for (Singlecourse value : singlecourse) {
					ApiSinglecourse apiSinglecourse = new ApiSinglecourse();
					apiSinglecourse.setSinglecourse_id(value.getSinglecourse_id());
					apiSinglecourse.setUpdateTime(value.getUpdateTime());
					apiSinglecourse.setCount(value.getAudiobases().size() + value.getPulicourses().size()
							+ value.getCoursesimples().size());
					apiSinglecourse.setOrders(value.getOrders());
					if (Objects.nonNull(value.getGrade()) && Objects.nonNull(value.getGrade().getPeriods())) {
						apiSinglecourse.setPeriods(value.getGrade().getPeriods());
						apiSinglecourse.setCname(value.getGrade().getCname());
						apiSinglecourse.setGradle_id(value.getGrade().getGraleSource());
						if (Objects.nonNull(value.getGrade().getMusicinstrment_id())
								&& musicinstrment_id.equals(value.getGrade().getMusicinstrment_id())) {
							Musicinstrument music = musicinstrumentDao.findOne(value.getGrade().getMusicinstrment_id());
							apiSinglecourse.setImgurl(music.getImgurl());
							apiSinglecourse.setName(music.getName());
							apiSinglecourse.setMusicinstrment_id(music.getMusicinstrment_id());
							singlecourseList.add(apiSinglecourse);
						}
					}
				}
				model.addAttribute("musicinstrment_id", musicinstrment_id);
				model.addAttribute("singlecourse", singlecourseList);
			}
		}

		// Branch two adds the name match and also puts the periods known for this name and
		// instrument into the model as "period" for the next choice.
		if (Objects.nonNull(cname) && Objects.nonNull(musicinstrment_id) && Objects.isNull(periods)) {
			model.addAttribute("mlist", musicinstrumentDao.findAll());
			model.addAttribute("gradle", gradleDao.findgroupBy(2));
			if (Objects.nonNull(musicinstrment_id)) {
				List<Singlecourse> singlecourse = singlecourseDao.findAll(-1);
				List<ApiSinglecourse> singlecourseList = new ArrayList<>();
				for (Singlecourse value : singlecourse) {
					ApiSinglecourse apiSinglecourse = new ApiSinglecourse();
					apiSinglecourse.setSinglecourse_id(value.getSinglecourse_id());
					apiSinglecourse.setUpdateTime(value.getUpdateTime());
					apiSinglecourse.setCount(value.getAudiobases().size() + value.getPulicourses().size()
							+ value.getCoursesimples().size());
					apiSinglecourse.setOrders(value.getOrders());
					if (Objects.nonNull(value.getGrade()) && Objects.nonNull(value.getGrade().getPeriods())) {
						apiSinglecourse.setPeriods(value.getGrade().getPeriods());
						apiSinglecourse.setCname(value.getGrade().getCname());
						apiSinglecourse.setGradle_id(value.getGrade().getGraleSource());
						// A grade whose cname is null fails equals here, so that row is skipped,
						// not an error.
						if (cname.equals(value.getGrade().getCname())
								&& musicinstrment_id.equals(value.getGrade().getMusicinstrment_id())) {
							Musicinstrument music = musicinstrumentDao.findOne(value.getGrade().getMusicinstrment_id());
							apiSinglecourse.setImgurl(music.getImgurl());
							apiSinglecourse.setName(music.getName());
							apiSinglecourse.setMusicinstrment_id(music.getMusicinstrment_id());
							singlecourseList.add(apiSinglecourse);
						}
					}
				}
				model.addAttribute("singlecourse", singlecourseList);
				model.addAttribute("musicinstrment_id", musicinstrment_id);
				model.addAttribute("period", gradleDao.fallPeriods(cname, musicinstrment_id));
				model.addAttribute("cname", cname);
			}
		}
		// Branch three takes its candidates from findAllGradle(periods) instead of findAll(-1),
		// then applies the same name and instrument filter.
		if (Objects.nonNull(cname) && Objects.nonNull(musicinstrment_id) && Objects.nonNull(periods)) {
			model.addAttribute("mlist", musicinstrumentDao.findAll());
			model.addAttribute("gradle", gradleDao.findgroupBy(2));
			if (Objects.nonNull(musicinstrment_id)) {
				List<Singlecourse> singlecourse = singlecourseDao.findAllGradle(periods);
				List<ApiSinglecourse> singlecourseList = new ArrayList<>();
				for (Singlecourse value : singlecourse) {
					ApiSinglecourse apiSinglecourse = new ApiSinglecourse();
					apiSinglecourse.setSinglecourse_id(value.getSinglecourse_id());
					apiSinglecourse.setUpdateTime(value.getUpdateTime());
					apiSinglecourse.setCount(value.getAudiobases().size() + value.getPulicourses().size()
							+ value.getCoursesimples().size());
					apiSinglecourse.setOrders(value.getOrders());
					if (Objects.nonNull(value.getGrade()) && Objects.nonNull(value.getGrade().getPeriods())) {
						apiSinglecourse.setPeriods(value.getGrade().getPeriods());
						apiSinglecourse.setCname(value.getGrade().getCname());
						apiSinglecourse.setGradle_id(value.getGrade().getGraleSource());
						if (cname.equals(value.getGrade().getCname())
								&& musicinstrment_id.equals(value.getGrade().getMusicinstrment_id())) {
							Musicinstrument music = musicinstrumentDao.findOne(value.getGrade().getMusicinstrment_id());
							apiSinglecourse.setImgurl(music.getImgurl());
							apiSinglecourse.setName(music.getName());
							apiSinglecourse.setMusicinstrment_id(music.getMusicinstrment_id());
							singlecourseList.add(apiSinglecourse);
						}
					}
				}
				model.addAttribute("singlecourse", singlecourseList);
				model.addAttribute("musicinstrment_id", musicinstrment_id);
				model.addAttribute("period", gradleDao.fallPeriods(cname, musicinstrment_id));
				// cur_period carries the chosen periods back to the page alongside the full period
				// list.
				model.addAttribute("cur_period", periods);
				model.addAttribute("cname", cname);
			}
		}
		return "admin/teachingPlan/teachingPlan_list";
	}

	/**
	 * Creates a course when the form has no singlecourse_id, otherwise updates that course. Both
	 * branches do the same grade steps and differ only in the course object and the log text.
	 */
	@RequestMapping("/save")
	public String savecourse(SinglecourseForm form) {
		Subject currentUser = SecurityUtils.getSubject();
		// The session must hold a username attribute; if it does not, toString fails before
		// anything is saved.
		String username = currentUser.getSession().getAttribute("username").toString();
		// The instrument is loaded once here and saved once at the end, after either branch has
		// changed its gradle list.
		Musicinstrument musicinstrument = musicinstrumentDao.findOne(form.getMusicinstrment_id());
		if (Objects.nonNull(form.getSinglecourse_id())) {
			Singlecourse singlecourse = singlecourseDao.findOne(form.getSinglecourse_id());
			// The form's gradle_id names a source gradle, and only its cname is used to search for
			// an existing gradle with the same cname, periods and instrument. Reusing a match
			// means a second save with periods 3 and instrument 5 updates the first save's gradle
			// instead of adding another.
			Gradle gradles = gradleDao.findPeriods(gradleDao.findOne(form.getGradle_id()).getCname(),
					form.getPeriods(), form.getMusicinstrment_id());
			Gradle gradle;
			if (Objects.nonNull(gradles)) {
				gradle = gradles;
			} else {
				gradle = new Gradle();
			}
			// graleSource keeps the source gradle id, which the list and detail pages read back as
			// gradle_id for the edit form.
			gradle.setGraleSource(form.getGradle_id());
			gradle.setPeriods(form.getPeriods());
			gradle.setCname(gradleDao.findOne(form.getGradle_id()).getCname());
			gradle.setGradletype(2);
			gradle.setMusicinstrment_id(form.getMusicinstrment_id());
			// The gradle is stored before being set on the course, so the course points at a saved
			// row.
			gradleDao.save(gradle);
			singlecourse.setGrade(gradle);
			singlecourse.setOrders(form.getOrderscount());
			singlecourse.setType(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD);
			singlecourseDao.save(singlecourse);
			// The search runs again after the save, so gradles holds the stored gradle with its id
			// even when a new Gradle was created above.
			gradles = gradleDao.findPeriods(gradleDao.findOne(form.getGradle_id()).getCname(), form.getPeriods(),
					form.getMusicinstrment_id());
			List<Gradle> gradleList = musicinstrument.getGradlelist();
			// The gradle is added to the instrument's list only when findGradleId finds no
			// existing link for its id, which keeps the list free of duplicates.
			if (!Objects.nonNull(musicinstrumentDao.findGradleId(gradles.getGradle_id()))) {
				gradleList.add(gradles);
			}
			// The changed list reaches the database through the musicinstrumentDao.save call after
			// the if/else.
			if (Objects.nonNull(musicinstrument.getMusicinstrment_id())) {
				musicinstrument.setGradlelist(gradleList);
			}
			// One log row per save records who made it, what kind of change it was, and when.
			Log log = new Log();
			log.setOperation("更新课程");
			log.setUsername(username);
			log.setOperationtime(new Date());
			logDao.save(log);
		} else {
			// A new course gets the same grade, orders and type handling as an update, applied to
			// a fresh entity.
			Singlecourse singlecourse = new Singlecourse();
			Gradle gradles = gradleDao.findPeriods(gradleDao.findOne(form.getGradle_id()).getCname(),
					form.getPeriods(), form.getMusicinstrment_id());
			Gradle gradle;
			if (Objects.nonNull(gradles)) {
				gradle = gradles;
			} else {
				gradle = new Gradle();
			}
			gradle.setGraleSource(form.getGradle_id());
			gradle.setPeriods(form.getPeriods());
			gradle.setCname(gradleDao.findOne(form.getGradle_id()).getCname());
			gradle.setGradletype(2);
			gradle.setMusicinstrment_id(form.getMusicinstrment_id());
			gradleDao.save(gradle);
			singlecourse.setGrade(gradle);
			singlecourse.setOrders(form.getOrderscount());
			singlecourse.setType(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD);
			singlecourseDao.save(singlecourse);
			gradles = gradleDao.findPeriods(gradleDao.findOne(form.getGradle_id()).getCname(), form.getPeriods(),
					form.getMusicinstrment_id());
			List<Gradle> gradleList = musicinstrument.getGradlelist();
			if (!Objects.nonNull(musicinstrumentDao.findGradleId(gradles.getGradle_id()))) {
				gradleList.add(gradles);
			}
			if (Objects.nonNull(musicinstrument.getMusicinstrment_id())) {
				musicinstrument.setGradlelist(gradleList);
			}
			Log log = new Log();
			log.setOperation("添加课程");
			log.setUsername(username);
			log.setOperationtime(new Date());
			logDao.save(log);
		}
		// This single save covers both branches and stores any gradle link added to the
		// instrument.
		musicinstrumentDao.save(musicinstrument);
		return "redirect:/admin/teachingPlan";
	}

	/**
	 * A missing id skips the delete, and the redirect back to the list happens either way.
	 */
	@RequestMapping("/delete")
	public String delete(Long singlecourse_id) {
		if (Objects.nonNull(singlecourse_id)) {
			singlecourseDao.delete(singlecourse_id);
		}
		return "redirect:/admin/teachingPlan";
	}

	/**
	 * Builds one detail row with the same mapping as the list plus the outline. Unlike the list,
	 * the row is added to the model even without a grade; only the base fields are filled then.
	 */
	@RequestMapping("/particulars")
	public String particulars(Long singlecourse_id, Model model) {
		if (Objects.nonNull(singlecourse_id)) {
			Singlecourse singlecourse = singlecourseDao.findOne(singlecourse_id);

			ApiSinglecourse apiSinglecourse = new ApiSinglecourse();
			apiSinglecourse.setSinglecourse_id(singlecourse.getSinglecourse_id());
			apiSinglecourse.setOutline(singlecourse.getOutline());
			apiSinglecourse.setUpdateTime(singlecourse.getUpdateTime());
			apiSinglecourse.setCount(singlecourse.getAudiobases().size() + singlecourse.getPulicourses().size()
					+ singlecourse.getCoursesimples().size());
			apiSinglecourse.setOrders(singlecourse.getOrders());
			// Grade and instrument fields stay unset when there is no grade, no periods or no
			// instrument id, and the page receives the partly filled row.
			if (Objects.nonNull(singlecourse.getGrade()) && Objects.nonNull(singlecourse.getGrade().getPeriods())) {
				apiSinglecourse.setPeriods(singlecourse.getGrade().getPeriods());
				apiSinglecourse.setCname(singlecourse.getGrade().getCname());
				apiSinglecourse.setGradle_id(singlecourse.getGrade().getGraleSource());
				if (Objects.nonNull(singlecourse.getGrade().getMusicinstrment_id())) {
					Musicinstrument music = musicinstrumentDao
							.findOne(singlecourse.getGrade().getMusicinstrment_id());
					apiSinglecourse.setImgurl(music.getImgurl());
					apiSinglecourse.setName(music.getName());
					apiSinglecourse.setMusicinstrment_id(music.getMusicinstrment_id());
				}
			}

			model.addAttribute("singlecourse", apiSinglecourse);
		}
		// With no id, the detail view renders with no singlecourse attribute.
		return "admin/teachingPlan/particulars_list";
	}
}
