/*
 * Provides admin CRUD for instruments: a page listing all of them, a JSON list built from
 * MusicInstrumentVO with Gson, a save that creates or renames one, and delete by id.
 */
package pelmetix.web.admin;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import pelmetix.dao.MusicinstrumentDao;
import pelmetix.form.MusicinstrumentForm;
import pelmetix.model.Musicinstrument;
import pelmetix.utils.GsonUtil;
import pelmetix.web.vo.MusicInstrumentVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 乐器
 */
@Controller
@RequestMapping(value = "/admin/musicinstrument")
public class MusicinstrumentAction {

    @Autowired
    private MusicinstrumentDao musicinstrumentDao;

    @RequestMapping("")
    public String list(Model model) {
        model.addAttribute("musicinstruments", musicinstrumentDao.findAll());
        return "admin/musicinstrument_list";
    }

    @RequestMapping("/getAll")
    @ResponseBody
    public String getAll(){
        List<Musicinstrument> musicinstruments = musicinstrumentDao.findAll();
        // Each entity is wrapped in a MusicInstrumentVO, so the JSON carries the VO's fields
        // rather than the entity's.
        List<MusicInstrumentVO> voList = musicinstruments.stream().map(MusicInstrumentVO::new).collect(Collectors.toList());
        return GsonUtil.getGson().toJson(voList);
    }

    @RequestMapping("/save")
    public String save(MusicinstrumentForm form, BindingResult bindingResult) {
        // A null id creates a new instrument. Otherwise the stored one is loaded and only its name
        // is replaced.
        Musicinstrument musicinstrument = Objects.nonNull(form.getMusicinstrment_id()) ? musicinstrumentDao.findOne(form.getMusicinstrment_id()) : new Musicinstrument();
        musicinstrument.setName(form.getName());
        musicinstrumentDao.save(musicinstrument);
        return "redirect:/admin/musicinstrument";
    }

    @RequestMapping(value = "/delete")
    public String delete(Long musicinstrment_id) {
        // Without an id nothing is deleted and the list reloads.
        if (Objects.nonNull(musicinstrment_id)) {
            musicinstrumentDao.delete(musicinstrment_id);
        }
        return "redirect:/admin/musicinstrument";
    }

}
