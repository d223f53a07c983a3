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
	private City2Dao cityDao2;
	@Autowired
	private CityDao cityDao1;

	// View the existing area of the school
	@RequestMapping("")
	public String list(Model model) {
		model.addAttribute("citys", this.cityDao2.findAll());
		return "admin/city_list";
	}

	@RequestMapping("/input")
	public String input(Model model) {
		model.addAttribute("province", this.cityDao1.findByLevel(1));
		model.addAttribute("country", this.cityDao1.findOne(new Long(110100)));
		model.addAttribute("area", this.cityDao1.findArea(3, new Long(110100)));
		return "admin/city_input";
	}

	@RequestMapping("/province")
	public String province(Long city_id, Model model) {
		model.addAttribute("province", this.cityDao1.findOne(city_id));
		model.addAttribute("country", this.cityDao1.findCityLevel(2, city_id));
		List<City> listCity = this.cityDao1.findCityLevel(2, city_id);
		int index = 0;
		// Only the first city's sort value is used
		for (City city : listCity) {
			index = city.getSort();
			break;
		}
		City city = this.cityDao1.findCity(2, city_id, index);
		if (Objects.nonNull(city))
			model.addAttribute("area", this.cityDao1.findArea(3, city.getCity_id()));
		return "admin/city_input";
	}

	@RequestMapping("/country")
	public String country(Long city_id, Model model) {
		City city1 = this.cityDao1.findOne(city_id);
		City city2 = this.cityDao1.findOne(city1.getParentid());
		model.addAttribute("province", city2);
		model.addAttribute("country", city1);
		model.addAttribute("area", this.cityDao1.findCityLevel(3, city_id));
		return "admin/city_input";
	}

	@RequestMapping("/save")
	public String create(@Valid CityForm form, BindingResult bindingResult, Model model) {
		if (bindingResult.hasErrors()) {
			model.addAttribute("bindingResult", bindingResult);
			return "admin/op_error";
		}
		City2 city = Objects.nonNull(form.getCity_id()) ? this.cityDao2.findOne(form.getCity_id()) : new City2();
		String provinceId = form.getProvince();
		String countryId = form.getCountry();
		String areaId = form.getArea();
		city.setProvince(this.cityDao1.findOne(Long.valueOf(provinceId)).getAreaname());
		city.setCountry(this.cityDao1.findOne(Long.valueOf(countryId)).getAreaname());
		city.setArea(this.cityDao1.findOne(Long.valueOf(areaId)).getAreaname());
		this.cityDao2.save(city);
		return "redirect:/admin/city";
	}

	@RequestMapping("/delete")
	public String delete(Long city_id) {
		if (Objects.nonNull(city_id))
			this.cityDao2.delete(city_id);
		return "redirect:/admin/city";
	}

}
