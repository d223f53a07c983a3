/*
 * Spring MVC controller under /admin/city that keeps school areas as City2 records holding three
 * place names, chosen through a cascading province, country and area selector backed by CityDao.
 * The selector handlers all reload the admin/city_input view. input opens on fixed defaults,
 * province refreshes the lower two lists when a province is chosen, and country refreshes the area
 * list when a country entry is chosen. Saving turns the chosen ids into names before storing, so
 * City2 rows keep text rather than CityDao ids.
 */
package pelmetix.web.admin;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import pelmetix.dao.City2Dao;
import pelmetix.dao.CityDao;
import pelmetix.form.CityForm;
import pelmetix.model.City;
import pelmetix.model.City2;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin/city")
public class CityAction {

	@Autowired
	private City2Dao city2Dao;
	@Autowired
	private CityDao cityDao;

	// View the existing area of the school
	@RequestMapping("")
	public String list(Model model) {
		model.addAttribute("citys", city2Dao.findAll());
		return "admin/city_list";
	}

	@RequestMapping("/input")
	public String input(Model model) {
		// Level 1 supplies the province choices, while the country entry and its level-3 area list
		// start from the fixed id 110100.
		model.addAttribute("province", cityDao.findByLevel(1));
		model.addAttribute("country", cityDao.findOne(110100L));
		model.addAttribute("area", cityDao.findArea(3, 110100L));
		return "admin/city_input";
	}

	@RequestMapping("/province")
	public String province(Long city_id, Model model) {
		model.addAttribute("province", cityDao.findOne(city_id));
		model.addAttribute("country", cityDao.findCityLevel(2, city_id));
		List<City> listCity = cityDao.findCityLevel(2, city_id);
		// Holds the sort value of the first level-2 child, or stays 0 when the province has none,
		// so the area list follows the first country entry.
		int index = 0;
		// Only the first city's sort value is used
		for (City city : listCity) {
			index = city.getSort();
			break;
		}
		// Finds the level-2 entry under this province with that sort value; if none matches, no
		// area list is added and the view gets none.
		City city = cityDao.findCity(2, city_id, index);
		if (Objects.nonNull(city))
			model.addAttribute("area", cityDao.findArea(3, city.getCity_id()));
		return "admin/city_input";
	}

	@RequestMapping("/country")
	public String country(Long city_id, Model model) {
		City country = cityDao.findOne(city_id);
		// The province comes from the chosen entry's parentid, so an unknown city_id leaves
		// country null and this line throws.
		City province = cityDao.findOne(country.getParentid());
		model.addAttribute("province", province);
		model.addAttribute("country", country);
		model.addAttribute("area", cityDao.findCityLevel(3, city_id));
		return "admin/city_input";
	}

	@RequestMapping("/save")
	public String create(@Valid CityForm form, BindingResult bindingResult, Model model) {
		if (bindingResult.hasErrors()) {
			model.addAttribute("bindingResult", bindingResult);
			return "admin/op_error";
		}
		// A present city_id edits that existing City2; otherwise a new record is created.
		City2 city = Objects.nonNull(form.getCity_id()) ? city2Dao.findOne(form.getCity_id()) : new City2();
		String provinceId = form.getProvince();
		String countryId = form.getCountry();
		String areaId = form.getArea();
		// Each form field carries a numeric id as text: Long.valueOf throws NumberFormatException
		// on anything else, and only the looked-up areaname is stored.
		city.setProvince(cityDao.findOne(Long.valueOf(provinceId)).getAreaname());
		city.setCountry(cityDao.findOne(Long.valueOf(countryId)).getAreaname());
		city.setArea(cityDao.findOne(Long.valueOf(areaId)).getAreaname());
		city2Dao.save(city);
		return "redirect:/admin/city";
	}

	@RequestMapping("/delete")
	public String delete(Long city_id) {
		// A request without city_id deletes nothing and still shows the list.
		if (Objects.nonNull(city_id))
			city2Dao.delete(city_id);
		return "redirect:/admin/city";
	}

}
