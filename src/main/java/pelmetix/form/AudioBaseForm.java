package pelmetix.form;

import lombok.Data;

@Data
public class AudioBaseForm {
	
	/** 
	    * 表名：SINGLECOURSE
	    *
	    * 字段: SINGLECOURSE.ID 
	    *
	    */
	    private Long singlecourse_id;
	    /** 
	    * 表名：PULICOURSE
	    *
	    * 字段: PULICOURSE.ID 
	    *
	    */
	    private Long pulicourse_id;
	    /** 
	    * 所属习题表主键
	    *
	    * 字段: AUDIOBASE.id 
	    *
	    */
	    
	    private Long audiobase_id;
	    
	    /** 
	    * 类型1为音乐理论课2为节奏3为音准
	    *
	    * 字段: COURSEWARE.type 
	    *
	    */
	    private int type;
	    
	    /** 
	    * 某某音频
	    *
	    * 字段: AUDIOBASE.NAME 
	    *
	    */
	    private String name;
	    
	    /** 
	    * 所属音频照片
	    *
	    * 字段: AUDIOBASE.imgurl 
	    *
	    */
	    private String imgurl;

	    /** 
	     * 音频url
	     *
	     * 字段: AUDIOBASE.audiourl 
	     *
	     */
	     private String audiourl;
	    
	     /** 
	     * 音频分类:音频/视频
	     *
	     * 字段: AUDIOBASE.category 
	     *
	     */
	     private String category;
	     /** 
	     * 标签
	     *
	     * 字段: AUDIOBASE.labels 
	     *
	     */
	     private String labels;
	     
	     /** 
	      * 概述
	      *
	      * 字段: AUDIOBASE.summary 
	      *
	      */
	     private String summary;
	     
	     /** 
	      * 标签
	      *
	      * 字段: AUDIOBASE.tags 
	      *
	      */
	     private String tags;
	     
	     /** 
	      * 排序
	      *
	      * 字段:  AUDIOBASE.orders 
	      *
	      */
	     private int orders;	
	     
	     /** 
	      * 这个听力绑定的视频或者音频
	      *
	      * 字段:  AUDIOBASE.模型id 
	      *
	      */
	     private String audiobaseaudiourl;
}
