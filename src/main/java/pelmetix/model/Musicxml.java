package pelmetix.model;

/**
 * 乐谱 (only the element type of MusicxmlApi.musicxmlList)
 */
public class Musicxml {
}
