package renvovik.db;

/**
 * 图片消息数据：本地不单独保存，只随 reset() 释放共用的数据库
 */
public class ImgInfoSqlManager extends AbstractSQLManager {
}
