/*
 * Holds the shared codes, limits and names that other classes compare against or build SQL and
 * file names from. Most values are short string codes that are unique only within their own group:
 * "7", for example, means failure among the task states but deletion among the download states.
 * Nested types add report-import names (REPORT_IMPORT), indicator format codes (Indicator) and two
 * enums. TABLE_TMP_SUFFIX is the only value that is defined from another field. Several fields are
 * not final, so any code can reassign them at runtime and change what every later reader sees.
 */
package org.bi.util;

public class Constant {

    public static final String SAAS_PROJECTNAME = "bi-saas";

    /**
     * The keywords are split by an ASCII comma, the same character as SPLIT_MARK, so splitting on
     * SPLIT_MARK yields three items.
     */
    public static final String SAAS_KEYWORDS = "大数据,BI,报表";

    public static final String SAAS_DESCRIPTION = "Example最牛叉最智能的大数据分析工具";

    public static final String SAAS_AUTHOR = "Example Group";
    /**用户操作符**/
    public static final String VIEW_OPER = "VIEW";
    public static final String GRANT_OPER = "GRANT";
    /**消息等级*/
    public static final String PORTAL_MSG_LEVEL_NORMAL="1";
    public static final String PORTAL_MSG_LEVEL_IMPORTANT="2";
    /**
     * The message levels are single digits, so comparing them as strings gives the same order as
     * comparing them as numbers: 1 < 2 < 3.
     */
    public static final String PORTAL_MSG_LEVEL_URGENCY="3";
    /**消息 是否阅读*/
    public static final String PORTAL_MSG_UNREAD ="0";
    /**
     * The read flag is "1" and the unread flag is "0"; other groups reuse these same texts with
     * unrelated meanings.
     */
    public static final String PORTAL_MSG_READ="1";
    /**用户角色类型常量****/
    public static final String JOBID_SUPER_MANAGER = "A";//超级管理员角色
    public static final String JOBID_NORMAL_MANAGER = "B";//普通管理员角色
    /**
     * Role codes are single letters, and callers compare them with equals, so "a" would not match
     * JOBID_SUPER_MANAGER.
     */
    public static final String JOBID_NORMAL_USER = "C";//一般用户
    /**数据库数据抽取标识常量**/
    public static final int FETCH_SIZE = 1000;//数据库 数据抽取 fetchsize
    /**属性类型**/
    public final static String ATTR_TYPE_NUM = "1";
    public final static String ATTR_TYPE_TIME = "2";
    /**
     * The attribute type codes "1" to "3" share their texts with FILTER_TYPE_DIM to
     * FILTER_TYPE_PRECISE, so the field being read decides which meaning applies.
     */
    public final static String ATTR_TYPE_CHAR = "3";
    /**任务状态**/
    public static final String TASK_STATE_WAIT_DISPATCH = "0";//待调度
    public static final String TASK_STATE_WAIT = "1";//待执行
    public static final String TASK_STATE_RUN = "2";//执行中
    /**
     * The task state codes jump from "2" to "7" to "9"; FILTER-style gaps like this mean that code
     * + 1 does not give the next state.
     */
    public static final String TASK_STATE_FAIL = "7";//失败
    public static final String TASK_STATE_SUCC = "9";//成功
    /**
     * The every-day marker is the letter "A", not a digit, although it sits in the same field as
     * the numeric states.
     */
    public static final String TASK_STATE_EVERY = "A";//每天执行
    /**定时任务**/
    public final static int JOB_MAIN_DELAY_SECOND = 5;//延时执行时间
    public final static int JOB_DELAY_SECOND = 1;//延时添加任务加入到队列时间
    /**分隔符**/
    public final static String SPLIT_MARK = ",";
    /**保留小数位数**/
    public final static int DECIMAL_NUM = 25;
    /*过滤属性筛选类型定义*/
    /**
     * 维度
     */
    public final static String FILTER_TYPE_DIM = "1";
    /**
     * 区间
     */
    public final static String FILTER_TYPE_INTERVAL = "2";
    /**
     * 精准
     */
    public final static String FILTER_TYPE_PRECISE = "3";
    /**
     * 月份
     */
    public static final String FILTER_TYPE_MONTH = "4";
    /**
     * 年份
     */
    public static final String FILTER_TYPE_YEAR = "5";
    /**
     * 日期
     */
    public static final String FILTER_TYPE_DATE = "6";
    /**
     * 时间
     */
    public static final String FILTER_TYPE_TIME = "7";
    /**
     * 空值
     */
    public static final String FILTER_TYPE_NULL = "8";
    /**
     * 模糊匹配
     */
    public static final String FILTER_TYPE_FUZZY = "9";
    /**
     * 省份
     */
    public static final String FILTER_TYPE_PROVINCE = "A";
    /**
     * 地市
     */
    public static final String FILTER_TYPE_CITY = "B";
    /**
     * 区县
     */
    public static final String FILTER_TYPE_COUNTY = "C";
    /*********指标更新频率相关参数定义********************/
    /**
     * 即时数据
     */
    public final static String UPDATE_PERIOD_IMMEDIATE = "I";
    /**
     * 一次性（包含加工数据、原数据、权限配置数据）
     */
    public final static String UPDATE_PERIOD_ONE = "S";
    /**
     * 日更新
     */
    public static final String UPDATE_PERIOD_DAY = "D";
    /**
     * 周更新
     */
    public static final String UPDATE_PERIOD_WEEK = "W";
    /**
     * 月更新
     */
    public final static String UPDATE_PERIOD_MONTH = "M";
    /**
     * 判断数字的正则表达式
     */
    public final static String NUMBER_REGEX = "^-?\\d*(\\.)?\\d*$";
    /**
     * 表间关联条件
     */
    /**
     * 等值关联
     */
    public static final String LINK_TYPE_EQUAL = "1";
    /**
     * 左关联
     */
    public static final String LINK_TYPE_LEFTJOIN = "2";
    /**
     * 默认管理员
     */
    public static final String ADMIN_ID = "ADMIN";

    /**
     * Display name that goes with ADMIN_ID "ADMIN".
     */
    public static final String ADMIN_NAME = "系统管理员";
	/**
	 * 维度属性级次类型
	 */
	public static final String LEVEL_TYPE_GLT = "1";//非末级级次范围转义符（--,>,<）
	public static final String LEVEL_TYPE_GLE = "2";//末级级次范围转义符(>=,<=)
	/**
	 * The three level kinds are the codes "1", "2" and "3", as described in the comments on each
	 * line.
	 */
	public static final String LEVEL_TYPE_EQ = "3";//精准匹配字段

    /**
     * 文件编码
     */
    public static final String  FILE_ENCODE_GBK = "GBK";
    /**
     * "GBK" and "UTF-8" are standard Java charset names that Charset.forName accepts, as
     * CSVUtil.writeCSV does with its fileCode.
     */
    public static final String  FILE_ENCODE_UTF = "UTF-8";
    public static final String  FILE_ENCODE_ISO = "ISO_8859_1";

    public static final String  BI_WEB_PLATFORM = "BI_WEB_PLATFORM";//BI大数据系统服务端
    public static final String  BI_WEB_MANAGE   = "BI_WEB_MANAGE";//服务端管理
    public static final String  BI_WEB_SSO      = "BI_WEB_SSO";//单点登陆
    public static final String  BI_APP_BACE     = "BI_APP_BACE";//平台服务基础层

    public static final String AVAILABLE="1";//有效表标识
    /**
     * "1" marks a table as usable and "0" marks it unusable.
     */
    public static final String  UN_AVAILABLE="0";//无效表标识


    /**表拆分时表名之间的连接符*/
    public static final String TABLE_SPLIT="$";

    /**最大处理任务数**/
    public static final int APP_TASK_NUM = 50;

    public static final int  PAGE_ROWS_DATA = 9;//分页属性显示个数

    public static final String  LINK_SHOW_PAGE = "1";
    /**
     * These two are strings, unlike the int PAGE_ROWS_DATA, so any numeric use of them needs a
     * parse.
     */
    public static final String  LINK_SHOW_LIMIT = "10";

    /*管理支持数据库类型*/
    public static final String DB_TYPE_ORACLE = "oracle";
    public static final String DB_TYPE_DB2 = "db2";
    /**
     * The database type names are lowercase. DBQueryCacheUtil compares dbType with DB_TYPE_SPARK
     * through equals, so "Spark" would not take its spark branch.
     */
    public static final String DB_TYPE_MYSQL = "mysql";
    public static final String DB_TYPE_GBASE = "gbase";
    public static final String DB_TYPE_VERTICA = "vertica";
    public static final String DB_TYPE_POSTGRESQL = "postgresql";
    public static final String DB_TYPE_GREENPLUM = "greenplum";
    public static final String DB_TYPE_SPARK = "spark";
    /**
     * Each dbType string here is also what DBQueryCacheUtil passes to DBFactory.getInstance.
     */
    public static final String DB_TYPE_HIVE = "hive";

    public final static String ATTR_ORIGINAL_SUFFIX = "_TMP";//原始数据表后缀
    /**
     * Aliases ATTR_ORIGINAL_SUFFIX, so both names always hold "_TMP", and changing that one line
     * changes both.
     */
    public final static String TABLE_TMP_SUFFIX = ATTR_ORIGINAL_SUFFIX;//模型属性存储临时表

    /**
     * 任务数据类型
     */
    public final static String DATA_TYPE_FILE = "1";//文件
    public final static String DATA_TYPE_TABLE = "2";//表
    public final static String DATA_TYPE_LINK = "3";//数据库链接
    public final static String DATA_TYPE_OPENAPI = "4";//OPENAPI
    public final static String DATA_TYPE_CONNECT = "5";//连接拆分
    public final static String DATA_TYPE_DACP = "6";//配置化接口拆分
    /**
     * The data type codes run from "1" to "7"; the view type has no trailing comment of its own.
     */
    public final static String DATA_TYPE_VIEW = "7";

    /**文件类型数据源数据是否是需要往G表存储**/
    public final static String FILE_IMPORT_UPLOAD_NO = "1";//全量删除
    public final static String FILE_IMPORT_UPLOAD_NEW = "2";//全量新增
    /**
     * The import modes are "1" for delete-all, "2" for full insert and "3" for append.
     */
    public final static String FILE_IMPORT_UPLOAD_APPEND = "3";//增量追加

    /**功能目录**/
    public final static String FUNC_TYPE = "1";     //功能
    public final static String FOLDER_TYPE = "2";   //目录
    /**
     * The catalogue entry kinds are "1" for function, "2" for folder and "3" for owning system.
     */
    public final static String SYS_TYPE = "3";      //归属系统

    /**装载文件后缀**/
    public final static String LOAD_FILE_EXTENSION = ".dat";

    /**模型最大列数限制**/
    public final static int IMPORT_DATA_COLUMNS_MAX = 500;

    /**数据库层面空间预警比率**/
    public final static double DB_SPACE_WARN = 0.9D;//存在90%以上的空间使用，预警提示

    public final static String TAB_COUNT_LABEL = "合计";

    /**
     * 文件格式
     */
    public static final String FILE_EXTENSION_XLS_2003 = "xls";
    /**
     * These extensions have no leading dot, unlike LOAD_FILE_EXTENSION ".dat", so the dot has to
     * be added when a file name is built.
     */
    public static final String FILE_EXTENSION_XLS_2010 = "xlsx";
    public static final String FILE_EXTENSION_CSV = "csv";
    /**
     * Compared against the extension text as written here, in lowercase.
     */
    public static final String FILE_EXTENSION_TXT = "txt";
    /**
     * 特殊编号
     */
    public final static String SPECIAL_COLUMN = "biselfcolumn";

    /**
     * 表设计文件夹级次比数值
     */
    public final static int TAB_FOLER_SCALE_NUM=2;//2个字符为一个级次
    /**
     * 业务系统系统表拆分类型
     */
    public final static String SPLIT_TYPE_NO = "0";//不拆分
    public final static String SPLIT_TYPE_MONTH = "4";//年月
    /**
     * The split type codes are not listed in value order: the year-month type is "4", while date,
     * digit and letter are "1" to "3".
     */
    public final static String SPLIT_TYPE_DATE = "1";//日期
    public final static String SPLIT_TYPE_DIGIT = "2";//数字
    public final static String SPLIT_TYPE_LETTER = "3";//字母


    /**
     * The array reference is final, but its slots are not, so any caller can overwrite an entry
     * that every other reader shares.
     */
    public final static String[] dateTypeArray = new String[]{"DATE", "TIMESTMP", "TIMESTAMP", "TIMESTAMP WITH TIME ZONE", "TIMESTAMP WITHOUT TIME ZONE", "DATETIME"};//日期格式

    /**
     * redis 保留结果集缓存时长
     */
    public final static int REDIS_KEEP_TIME = 60*3;

    /**
     * 服务计费编码
     */
    public static String SERVICE_CODE_STORAGE = "FW10001";
    public static String SERVICE_CODE_USERNUM = "FW10002";
    /**
     * These three are not final and start with the same texts as FW10001 to FW10003. A
     * reassignment changes only these fields, not the final copies.
     */
    public static String SERVICE_CODE_USERONLINE = "FW10003";

    public final static String FW10001 = "FW10001";//数据存储
    public final static String FW10002 = "FW10002";//开通用户数
    /**
     * These are the final, unchangeable counterparts of the SERVICE_CODE_* fields.
     */
    public final static String FW10003 = "FW10003";//在线用户数

    public final static String OPERFLAG_NO = "0";//操作标记：初始改状态
    /**
     * The operation flag starts at "0" and becomes "1" once the item has been handled.
     */
    public final static String OPERFLAG_YES = "1";//操作标记：操作过后改状态

    /**
     * 表导入表格单元行列最大限制
     */
    public final static int MAX_COLS_NUM = 100;//excel 最大列数
    /**
     * The sheet import caps of 100 columns and 1000 rows are separate from
     * IMPORT_DATA_COLUMNS_MAX, which allows 500 model columns.
     */
    public final static int MAX_ROWS_NUM = 1000;//excel 最大行数

    /**维度导入**/
    public final static String DIM_IMPORT_TXT = "1";//TXT文件导入
    public final static String DIM_IMPORT_DATA = "2";//数据库表导入
    /**
     * The dimension import sources are "1" for a text file, "2" for a table and "3" for SQL.
     */
    public final static String DIM_IMPORT_SQL = "3";//SQL导入

    /**维度导入指标长度限制**/
    public final static int DIM_CACHE_CODE_LEN = 100;//维度编码
    public final static int DIM_CACHE_LABEL_LEN = 200;//维度说明
    /**
     * Length caps for the dimension code, label and parent code: 100, 200 and 100.
     */
    public final static int DIM_CACHE_PARENT_LEN = 100;//维度父编码

    public final static int CHN_CHAR_LEN = 3;

    /*********************************************行为操作类定义*********************************************************/
    /**
     * 文件下载类型
     */
    public final static String DOWNLAD_FILE_TXT = "1";
    public final static String DOWNLAD_FILE_CSV = "2";
    public final static String DOWNLAD_FILE_EXCEL = "3";
    /**
     * The download file types run from "1" for text to "4" for PDF.
     */
    public final static String DOWNLAD_FILE_PDF = "4";

    /**下载文件状态**/
    public final static String DOWNLOAD_FILE_STATE_WAIT = "0";//等待
    public final static String DOWNLOAD_FILE_STATE_RUN = "1";//运行
    public final static String DOWNLOAD_FILE_STATE_SUCC = "2";//成功
    public final static String DOWNLOAD_FILE_STATE_FAIL = "4";//失败
    /**
     * The download states are "0", "1", "2", "4" and "7". Here "7" means deleted, while
     * TASK_STATE_FAIL uses "7" for failure.
     */
    public final static String DOWNLOAD_FILE_STATE_DELETE = "7";//删除

    /*文件处理模式**/
    public final static int FILE_HANDLE_MODE_HDFS = 0;
    public final static int FILE_HANDLE_MODE_FTP = 1;
    /**
     * The file handling modes are ints 0 to 2, not strings like most codes in this class.
     */
    public final static int FILE_HANDLE_MODE_FASTDFS = 2;

    public final static String FASTDS_PRE = "fdfs";//文件前缀

    public final static String IMPORT_TYPE_API="7";

    /*数据存储类型**/
    public static String STORAGE_DB_TYPE="1";
    public static final String STORAGE_DB_PGXL="0";
    /**
     * STORAGE_DB_TYPE starts equal to STORAGE_DB_PG ("1"), and because it is not final it can be
     * switched to STORAGE_DB_PGXL ("0") at runtime.
     */
    public static final String STORAGE_DB_PG="1";
    /*报表应用类型**/
    public static final String REPORT_APPTYPE_REPORT="0";//自助分析报表
    /**
     * The report application types are "0" for self-service analysis and "1" for the API.
     */
    public static final String REPORT_APPTYPE_OPENAPI="1";//bi-api

/*******************  kerberos认证相关信息********************************/
    //是否安全集群
    public static int IS_AUTH = 0;

    //认证路径
    public static String AUTH_PATH="auth";
    //账户principal
    public static String AUTH_USERPRINCIPAL="example_principal";


    /**常用属性**/
    public static String DATA_ATTR_CLASS_COMMON="0";
    /**自定义属性**/
    public static String DATA_ATTR_CLASS_CUSTOM="1";
    /**报表属性**/
    public static String DATA_ATTR_CLASS_REPORT="2";
    /**格式转换属性(从维度管理)**/
    public static String DATA_ATTR_CLASS_FORMAT="3";
    /**个人属性**/
    public static String DATA_ATTR_CLASS_PERSONAL="4";
    /**
     * 时间格式化统一
     */
    public static final String FILTER_TYPE_FORMAT_YEAR="YYYY";
    public static final String FILTER_TYPE_FORMAT_MONTH="YYYY-MM";
    /**
     * The year, month and day formats are built from one another by adding "-MM" and then "-DD".
     */
    public static final String FILTER_TYPE_FORMAT_DAY="YYYY-MM-DD";

    /**
    * 建表属性前缀
     **/
    public static String DATA_ATTR_PREFIX = "D";
    /**
     * 动态编码添加类型，结果值:属性code
     **/
    public static String SEARCH_RESULT_ATTR = "0";
    /**
     * 动态编码添加类型，结果值:常量值
     **/
    public static String SEARCH_RESULT_CONSTANT = "1";
    /**
     * 动态编码添加类型，结果值:Null
     **/
    public static String SEARCH_RESULT_NULL = "2";

    /**
     * ECHARTS INDICATOR type
     **/
    public static String ECHARTS_TYPE_INDICATOR = "indicator";
    /**
     * Chart type names are kept in lowercase as written here and are not final.
     */
    public static String ECHARTS_TYPE_TREEMAP = "treemap";

    /**
     * 数据库操作类型
     **/
    public static String OPTYPE_ADD = "add";
    /**
     * The operation types "add" and "edit" are not final fields.
     */
    public static String OPTYPE_EDIT = "edit";

    /**
     * Fields in an interface are implicitly public static final, so these are read as
     * Constant.REPORT_IMPORT.TABLE_PREFIX and so on.
     */
    public interface REPORT_IMPORT {
        //报表表名前缀
        String TABLE_PREFIX = "R";
        //聚合函数
        String FUNCTION_SUM = "SUM";
        String FUNCTION_COUNT = "COUNT";
        String FUNCTION_AVG = "AVG";
        String FUNCTION_MAX = "MAX";
        /**
         * The aggregate function names are kept in uppercase as SQL keywords.
         */
        String FUNCTION_MIN = "MIN";

        //关联属性字段后缀
        String ATTR_DIM_SUFFIX = "_DIM";
        /**
         * A dimension column is named by appending its suffix, so an attribute column X becomes
         * X_DIM and its filter column becomes X_FILTER.
         */
        String ATTR_FILTER_SUFFIX = "_FILTER";

        //分户字段（分户计算字段）
        String SUBMETER_FIELD = "BI_SUBMETER";
        /**
         * The column type paired with SUBMETER_FIELD when that column is declared.
         */
        String SUBMETER_FIELD_COLUMN = "VARCHAR(30)";

        //COLUMN 枚举
        String REPORT_ATTR_STAT = "0"; //统计属性
        String REPORT_ATTR_DIM = "1"; //获取属性对应字段 ATTR_DIM_SUFFIX
        /**
         * Codes "1" and "2" select the _DIM and _FILTER columns, and "0" selects the statistic
         * attribute itself.
         */
        String REPORT_ATTR_FILTER = "2"; //获取属性对应字段 ATTR_FILTER_SUFFIX

        //分隔符
        String FIELD_DIVISION = "_";
    }

    /**
     * This is a non-static inner class, but its String fields are compile-time constants, so they
     * are read as Constant.Indicator.ATTR_FORMAT_INT with no instance.
     */
    public class Indicator {
        /*
        指标类型：1 整数
         */
        final public static String ATTR_FORMAT_INT = "1";
        /*
        指标类型：2 千分位
         */
        final public static String ATTR_FORMAT_THOUSAND = "2";
        /*
       指标类型：3 百分号
        */
        final public static String ATTR_FORMAT_PERCENT = "3";
        /*
         指标类型：4 千分位百分号
          */
        final public static String ATTR_FORMAT_PERCENT_THOUSAND = "4";
        /*
        指标类型：5 百分数（带%）
         */
        final public static String ATTR_FORMAT_PERCENT_DOUBLE = "5";
        /*
        指标类型：6 百分数 带%，百分号，小数
         */
        final public static String ATTR_FORMAT_PERCENT_ALL = "6";
    }



    /*
     *报表属性分类
     * */
    public static enum REPORT_ATTR_TYPE {
        /**
         * The ordinals of this enum run 0 to 4. REPORT_ATTR_STAT (0) and REPORT_ATTR_DIM (1) line
         * up with the REPORT_IMPORT codes, but REPORT_ATTR_FILTER has ordinal 3 while its
         * REPORT_IMPORT code is "2".
         */
        REPORT_ATTR_STAT, REPORT_ATTR_DIM, REPORT_ATTR_CASE, REPORT_ATTR_FILTER, REPORT_ATTR_INDICATOR
    }
    /*
    接口模式定义
     */
    public static String INTERFACE_FLAG_COMMON = "0";
    public static String INTERFACE_FLAG_DACP = "1";
    /**
     * The interface modes are "0" for common, "1" for DACP and "2" for connect, and these fields
     * are not final.
     */
    public static String INTERFACE_FLAG_CONNECT = "2";

    /**
     * rpc 或者 kafka 分析
     */
    public static  String NET_TYPE="rpc";
    /*
    网络传输类型
     */
    public enum NetTypeEnum{
        /**
         * NET_TYPE starts as "rpc", which equals RPC.getValue().
         */
        RPC("rpc"),KAFKA("kafka");

        private final String value;

        private NetTypeEnum(String value){
            this.value = value;
        }

        /**
         * Returns the lowercase text form that NET_TYPE holds, not the enum name.
         */
        public String getValue() {
            return value;
        }

    }

}
