/*
 * Parses a MusicXML score with dom4j and returns, as JSON, one entry per measure holding note
 * positions rescaled to the caller's screen. Each parse call resets the per-call fields, reads
 * either the stored URL or a bundled file, then walks the element tree through listNodes in
 * document order. listNodes reads and updates shared instance fields as it goes: page size
 * elements rescale the offsets, a measure with a print child starts a new row, and each measure's
 * width is added to prex so the next measure on that row sits further right. Both parse overloads
 * are synchronized because this state lives on the single controller instance.
 */
package pelmetix.api;

import com.google.gson.Gson;

import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pelmetix.apimodel.ApiMusicXML;
import pelmetix.model.Musicxml;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/musicxml")
public class MusicxmlApi {
    private int index = 0;
    private int height = 30;
    private double timeintval = 0.48;

    public Element measurenode;
    private float offsetX=100;  //偏移x默认值
    private float offsetY=100; //偏移y默认值
    private int offsetH=200;
    private int offsetW=200;
    private int offsetDX=5;//默认音符偏移
    private int offsetfirstX=5;
    private float screenX; //屏幕宽
    private float screenY; //屏幕高
    private int prex;    //x遍历音符增加距离
    private float disy;
    private double spacetime;

    public static List<Musicxml> musicxmlList = new ArrayList<Musicxml>();
    /**
     * Result list built by listNodes and serialized by parse; it is cleared at the start of every
     * GET parse.
     */
    public List<ApiMusicXML> apiMusicXMLList = new ArrayList<ApiMusicXML>();
    private URL score; //乐谱地址, 为空时读 simple2.xml

    //解析该地址的乐谱(MusicxmlApiUtil)
    public synchronized String parse(float offsetX, float offsetY, float disY, double spacetime, int screenx, int screeny, URL score) {
        // The URL stays in the field, so later GET calls also read this score instead of the
        // bundled file.
        this.score = score;
        return parse(offsetX, offsetY, disY, spacetime, screenx, screeny);
    }

    @ApiOperation(value = "解析musicxml", notes = "解析musicxml")
    @RequestMapping(value = "/parse", method = RequestMethod.GET)
    public synchronized String parse(@RequestParam float offsetX,
                        @RequestParam float offsetY,
                        @RequestParam float disY,
                        @RequestParam double spacetime,
                        @RequestParam int screenx,
                        @RequestParam int screeny) {
        this.offsetX=offsetX;
        this.offsetY=offsetY;
        this.screenX=screenx;
        this.screenY=screeny;
        this.disy=disY;
        this.spacetime=spacetime;
        // Starting at -1 makes the first measure that carries a print element row 0.
        row=-1;
        index=0;
        apiMusicXMLList.clear();
        SAXReader reader = new SAXReader();
        Document document = null;
        System.out.print("开始解析");
        try {
            // The fallback path is relative to the process working directory.
            document = score == null ? reader.read(new File("src/main/resources/cacert/simple2.xml")) : reader.read(score);
            Element root = document.getRootElement();
            listNodes(root);

        } catch (DocumentException e) {
            e.printStackTrace();
            // Wraps the checked parse failure so the caller gets an unchecked error instead of
            // partial JSON.
            throw new IllegalStateException("乐谱解析失败", e);
        }
        System.out.print("解析结束");

        Gson gson = new Gson();
        String s = gson.toJson(apiMusicXMLList);
        return s;
    }

    private int row=-1;
    public void listNodes(Element node) {

        if (node.getName().equals("page-height")){//设置高度偏移
            int xmlheigh = Integer.parseInt(node.getText());
            // Scales by the page height less 85 over the screen height, e.g. offsetY 100,
            // page-height 1585, screenY 750 gives 100*1500/750 = 200; only measures visited after
            // this element see the scaled values.
            offsetY=(offsetY*(xmlheigh-85))/screenY;
            disy=(disy*(xmlheigh-85))/screenY;
        }
        if (node.getName().equals("page-width")){//设置距离偏移
            int xmlwidth = Integer.parseInt(node.getText());
            // Example: offsetX 100, page-width 1200, screenX 600 gives 200.
            offsetX=(offsetX*xmlwidth)/screenX;
        }
        if (node.getName().equals("measure")) {
            measurenode=node;
            ApiMusicXML apiMusicXML=new ApiMusicXML();
            apiMusicXML.setNode(index);
            // A measure without a width attribute makes parseInt throw NumberFormatException and
            // stops the walk.
            apiMusicXML.setWidth(Integer.parseInt(measurenode.attributeValue("width")));
            Iterator<Element> printlist = measurenode.elementIterator("print");
            if (printlist.hasNext()) {//新行
                prex=0;
                row++;
            }
            apiMusicXML.setRow(row);
            Iterator<Element> nodelist = measurenode.elementIterator("note");
            int kn=0;
            timeintval = timeintval + timeintval;
            while (nodelist.hasNext()) {
                Element e=nodelist.next();
                String defaultx = e.attributeValue("default-x");
                String defaulty = e.attributeValue("default-y");
                // Notes lacking either coordinate are skipped and do not advance kn.
                if (defaultx==null||defaulty==null){
                    continue;
                }
                int defx = Integer.parseInt(defaultx);

                int defy = Integer.parseInt(defaulty);

                ApiMusicXML.MyNode myNode=new ApiMusicXML.MyNode();
                // Example: default-x 50, prex 300, offsetX 200 places the note at 550.
                myNode.setX(defx+prex+offsetX);
                double currenttime=spacetime*kn;
                myNode.setTime(spacetime);//设置音符节拍长度
                // Rows are stacked disy apart, e.g. row 2, disy 150, offsetY 200 gives 500.
                myNode.setY(apiMusicXML.getRow()*disy+offsetY);
                kn++;
                List<ApiMusicXML.MyNode> myNodeList=apiMusicXML.getMyNodeList();
                // The first note is added here; the next check then compares it with itself, so it
                // is not added twice.
                if (myNodeList.size()==0){
                    myNodeList.add(myNode);
                }
                // Only notes strictly right of the last kept note are kept, so notes sharing an x
                // (or lying left of it) collapse into one entry.
                if (myNodeList.size()>0&&myNodeList.get(myNodeList.size()-1).getX()<myNode.getX()){
                    myNodeList.add(myNode);
                }
            }
            try {
                // Advances the row's x origin by this measure's width so the next measure starts
                // after it.
                prex+=apiMusicXML.getWidth();
            } catch (Exception e) {
                System.out.println("异常" + apiMusicXML.getWidth());
            }
            apiMusicXMLList.add(apiMusicXML);
            index++;
        }
        // Recursion descends into every child, including a measure's own children, in document
        // order.
        Iterator<Element> iterator = node.elementIterator();
        while (iterator.hasNext()) {
            Element e = iterator.next();
            listNodes(e);
        }

    }
}
