package duia.living.sdk.record.dg.entity;

/**
 * 回放的一个章节(回放的目录)。
 */
public class ChapterInfo {
}
