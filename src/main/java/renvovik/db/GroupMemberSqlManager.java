package renvovik.db;

/**
 * 群组成员数据：本地不单独保存，只随 reset() 释放共用的数据库
 */
public class GroupMemberSqlManager extends AbstractSQLManager {
}
