/*
 * Holds the local SQLite table names and the CREATE statements for them, all as static strings
 * joined by concatenation when the class initializes. Each CREATE_TABLE_* string combines
 * table-name and column-name constants into a CREATE TABLE IF NOT EXISTS statement whose first
 * column is an autoincrementing integer id. Running one of these against a database that already
 * has the table leaves the table and its rows as they are. A column added here therefore never
 * reaches an existing table. Several tables reuse the same column text, such as address,
 * task_description, start_date and tech_mobile.
 */
package com.misabex.n9amc.dao;

/**
 * Has details of all the table and columns
 *
 */
public class DBTables {

    /**
     *  DATABASE TABLES *
     */

    // Login table name
    public static final String TABLE_LOGIN = "users";

    // Log table name
    public static final String TABLE_LOG = "log";

    // Language table name
    public static final String TABLE_LANGUAGE = "language";

    // Tasks Open/Close table name
    public static final String TABLE_TASKS_GRAPH = "tasksgraph";

    // Pending Tasks table name
    public static final String TABLE_PENDING_TASKS = "pendingtasks";

    // Tasks table name
    public static final String TABLE_TASK = "task";

    // Gps Location table name
    public static final String TABLE_GPS_LOCATION = "gpslocation";

    // Open Tasks table name
    public static final String TABLE_OPEN_TASKS = "opentasks";

    // New assigned Tasks table name
    public static final String TABLE_NEWASSIGNED_TASKS = "newassignedtasks";

    // Task History table name
    public static final String TABLE_TASK_HISTORY = "taskhistory";

    // Tasks Status List
    public static final String TABLE_STATUS_LIST = "statuslist";

    // Job track table name
    public static final String TABLE_JOB_TRACK = "jobtrack";

    // Invoice Detail
    public static final String TABLE_INVOICE_DETAIL = "invoicedetail";

    // Invoice Detail Child
    public static final String TABLE_INVOICE_DETAIL_CHILD = "invoicedetailchild";

    // Product Detail
    public static final String TABLE_PRODUCT = "product";

    // Knowledge Base
    public static final String TABLE_KNOWLEDGE_BASE = "knowledgebase";

    /**
     * *** All the table and columns **
     */

    public static final String KEY_ID = "id";

    /**
     * These keys are not final, so a CREATE string built from them captures their values at class
     * initialization. Reassigning one later changes what callers read but not the statement text
     * already built.
     */
    public static String KEY_USERLOGIN = "userlogin";
    public static String KEY_USERNAME = "username";
    public static String KEY_PASSWORD = "password";
    public static String KEY_USERKEY = "userkey";
    public static String KEY_USERSESSION = "usersession";


    /**
     * The columns are laid out as id, username, userlogin, password, userkey, usersession, which
     * is the index order a cursor sees on SELECT *. This order differs from the key declarations
     * above.
     */
    public static String CREATE_TABLE_LOGIN = "CREATE TABLE IF NOT EXISTS " + TABLE_LOGIN + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USERNAME + " TEXT,"
            + KEY_USERLOGIN + " TEXT," + KEY_PASSWORD + " TEXT," + KEY_USERKEY + " TEXT," + KEY_USERSESSION + " TEXT)";

    /**
     * Every column of the task table is TEXT except id and the two date columns.
     */
    public static final String KEY_TTNUMBER = "ttnumber";
    public static final String KEY_CUSTOMERNAME = "customername";
    public static final String KEY_MOBILENO = "mobileno";
    public static final String KEY_LANDMARK = "landmark";
    public static final String KEY_ADDRESS = "address";
    /**
     * With DEFAULT CURRENT_DATE, an insert that omits start_date or due_date gets SQLite's current
     * UTC date as YYYY-MM-DD text.
     */
    public static final String KEY_START_DATE = "start_date";
    public static final String KEY_DUE_DATE = "due_date";
    public static final String KEY_TASK_SUBJECT = "task_subject";
    public static final String KEY_TASK_DESCRIPTION = "task_description";
    public static final String KEY_RESOLUTION = "task_resolve";
    public static final String KEY_TECH_MOBILE = "tech_mobile";
    public static final String KEY_TECH_TASKSTATUS = "tech_status";
    public static final String KEY_TECH_CUSTOMERID = "tech_custid";
    public static final String KEY_TECH_CUST_TASKID = "tech_cust_taskid";
    /**
     * The client coordinates are TEXT columns, so they keep the exact string inserted. The
     * gpslocation table instead declares its coordinates DOUBLE.
     */
    public static final String KEY_TECH_CLIENT_LATITUDE = "tech_latitude";
    public static final String KEY_TECH_CLIENT_LONGITUDE = "tech_longitude";
    public static final String KEY_TECH_IS_SMS = "tech_issms";
    public static final String KEY_TECH_CLIENT_OVERDUE = "tech_client_overdue";

    /**
     * Each CREATE string must follow the keys it joins, because Java rejects a static initializer
     * that refers by simple name to a field declared later.
     */
    public static String CREATE_TABLE_TASK = "CREATE TABLE IF NOT EXISTS " + TABLE_TASK + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TTNUMBER + " TEXT,"
            + KEY_CUSTOMERNAME + " TEXT," + KEY_MOBILENO + " TEXT,"
            + KEY_LANDMARK + " TEXT ," + KEY_ADDRESS + " TEXT,"
            + KEY_START_DATE + " DATETIME DEFAULT CURRENT_DATE," + KEY_DUE_DATE + " DATETIME DEFAULT CURRENT_DATE,"
            + KEY_TASK_SUBJECT + " TEXT," + KEY_TASK_DESCRIPTION + " TEXT," + KEY_RESOLUTION + " TEXT,"
            + KEY_TECH_MOBILE + " TEXT," + KEY_TECH_TASKSTATUS + " TEXT," + KEY_TECH_CUSTOMERID + " TEXT,"
            + KEY_TECH_CUST_TASKID + " TEXT," + KEY_TECH_CLIENT_LATITUDE + " TEXT,"
            + KEY_TECH_CLIENT_LONGITUDE + " TEXT," + KEY_TECH_IS_SMS + " TEXT," + KEY_TECH_CLIENT_OVERDUE + " TEXT)";



    public static final String KEY_LATITUTE = "latitute";
    public static final String KEY_LONGITUTE = "latlong";
    public static final String KEY_LATLONGTIME = "latlongtime";
    public static final String KEY_NETWORK_STATUS = "networkstatus";
    public static final String KEY_BATTERY_STATUS = "batterystatus";
    public static final String KEY_GPS_STATUS = "gpsstatus";
    public static final String KEY_TRACKS_STATUS = "trackstatus";

    /**
     * DOUBLE gives the two coordinate columns REAL affinity in SQLite, so a numeric string
     * inserted there is stored as a floating-point number. The four status columns stay TEXT.
     */
    public static String CREATE_TABLE_GPS_LOCATION = "CREATE TABLE IF NOT EXISTS " + TABLE_GPS_LOCATION + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_LATITUTE + " DOUBLE,"
            + KEY_LONGITUTE + " DOUBLE," + KEY_LATLONGTIME + " TEXT," + KEY_NETWORK_STATUS + " TEXT,"
            + KEY_BATTERY_STATUS + " TEXT," + KEY_GPS_STATUS + " TEXT,"
            + KEY_TRACKS_STATUS + " TEXT)";


    /**
     * Only ttnumbers is a new column name. The other three keys carry the same text as
     * KEY_TASK_DESCRIPTION, KEY_ADDRESS and KEY_START_DATE, so either constant names the same
     * column.
     */
    public static final String KEY_TTNUMBERS = "ttnumbers";
    public static final String KEY_TASK_DESCRIPTIONS = "task_description";
    public static final String KEY_ADDRESSS = "address";
    public static final String KEY_START_DATES = "start_date";

    /**
     * The open, pending and new-assigned tables all share this five-column layout: id, ttnumbers,
     * task_description, address, start_date. Here start_date is plain TEXT with no default, unlike
     * in the task table.
     */
    public static String CREATE_TABLE_OPEN_TASKS = "CREATE TABLE IF NOT EXISTS " + TABLE_OPEN_TASKS
            + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TTNUMBERS
            + " TEXT," + KEY_TASK_DESCRIPTIONS + " TEXT," + KEY_ADDRESSS + " TEXT,"
            + KEY_START_DATES + " TEXT)";

    public static String CREATE_TABLE_PENDING_TASKS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_PENDING_TASKS
            + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TTNUMBERS
            + " TEXT," + KEY_TASK_DESCRIPTIONS
            + " TEXT," + KEY_ADDRESSS + " TEXT," + KEY_START_DATES + " TEXT)";

    public static String CREATE_TABLE_NEWASSIGNED_TASKS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NEWASSIGNED_TASKS + " (" + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TTNUMBERS
            + " TEXT," + KEY_TASK_DESCRIPTIONS + " TEXT,"
            + KEY_ADDRESSS + " TEXT," + KEY_START_DATES + " TEXT)";

    public static final String KEY_OPEN = "open";
    public static final String KEY_CLOSE = "close";

    /**
     * Open and close are TEXT, so comparing or ordering them in SQL is textual unless cast. For
     * example, '10' sorts before '9'.
     */
    public static String CREATE_TABLE_TASKS_GRAPH = "CREATE TABLE IF NOT EXISTS " + TABLE_TASKS_GRAPH + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_OPEN + " TEXT," + KEY_CLOSE + " TEXT)";


    /**
     * The key tech_mobile has the same column text as KEY_TECH_MOBILE in the task table, while the
     * other history keys use names of their own.
     */
    public static String KEY_TH_TTNUMBER = "tech_ttnumber";
    public static String KEY_TH_COMMENT_DATE = "comment_date";
    public static String KEY_TH_TECHNAME = "tech_name";
    public static String KEY_TH_TECHMOBILE = "tech_mobile";
    public static String KEY_TH_TECHCOMMENT = "tech_comments";
    public static String KEY_TH_TASKSTATUS = "tech_task_status";
    public static String KEY_TH_FLAGSTATUS = "tech_flag_status";

    public static String CREATE_TABLE_TASK_HISTORY = "CREATE TABLE IF NOT EXISTS " + TABLE_TASK_HISTORY + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TH_TTNUMBER + " TEXT,"
            + KEY_TH_COMMENT_DATE + " TEXT," + KEY_TH_TECHNAME + " TEXT," + KEY_TH_TECHMOBILE + " TEXT,"
            + KEY_TH_TECHCOMMENT + " TEXT," + KEY_TH_TASKSTATUS + " TEXT," + KEY_TH_FLAGSTATUS + " TEXT)";

    /**
     * The text track_status differs from trackstatus, the gpslocation column held by
     * KEY_TRACKS_STATUS, so the two keys are not interchangeable.
     */
    public static String KEY_TRACK_STATUS = "track_status";

    public static String CREATE_TABLE_JOB_TRACK = "CREATE TABLE IF NOT EXISTS " + TABLE_JOB_TRACK + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TRACK_STATUS + " TEXT)";


    /**
     * Prices, quantities, discounts and totals are all TEXT columns, so an ORDER BY on them
     * without a cast sorts by characters. For example, '100' comes before '20'.
     */
    public static String KEY_INVOICE_DETAIL_INV_ID = "inv_id";
    public static String KEY_INVOICE_DETAIL_INV_TTNO = "inv_ttno";
    public static String KEY_INVOICE_DETAIL_CUST_ID = "cust_id";
    public static String KEY_INVOICE_DETAIL_CUST_NAME = "cust_name";
    public static String KEY_INVOICE_DETAIL_INVTECH_MOBILE = "tech_mobileno";
    public static String KEY_INVOICE_DETAIL_INVOICING_DATE = "currdate";
    public static String KEY_INVOICE_DETAIL_ADDRESS = "address";
    public static String KEY_INVOICE_DETAIL_PRODUCT_ID = "product_id";
    public static String KEY_INVOICE_DETAIL_PRODUCT_NAME = "product_name";
    public static String KEY_INVOICE_DETAIL_PRODUCT_PRICE = "product_price";
    public static String KEY_INVOICE_DETAIL_PRODUCT_QUANTITY = "quantity";
    public static String KEY_INVOICE_DETAIL_TAXID = "taxid";
    public static String KEY_INVOICE_DETAIL_AMOUNTWITHTAX = "amount_with_tax";
    public static String KEY_INVOICE_DETAIL_DISCOUNT = "discount";
    public static String KEY_INVOICE_DETAIL_OVERDUE = "overdue";
    public static String KEY_INVOICE_DETAIL_TOTAL_AMOUNT = "total_amount";
    public static String KEY_INVOICE_DETAIL_PAYMENT_MODE = "payment_mode";
    public static String KEY_INVOICE_DETAIL_BANK_NAME = "bank_name";
    public static String KEY_INVOICE_DETAIL_CHECK_NO = "check_no";
    public static String KEY_INVOICE_DETAIL_CLIENT_COMMENT = "client_feadback";
    public static String KEY_INVOICE_DETAIL_CLIENT_SIGN = "client_sign";
    public static String KEY_INVOICE_DETAIL_SYNC_STATUS = "sync_status";
    public static String KEY_INVOICE_DETAIL_PAYMENT_STATUS = "payment_status";

    /**
     * In this statement discount and overdue come before amount_with_tax, unlike the key
     * declarations. Positional cursor reads must follow the statement order, where amount_with_tax
     * is the sixteenth column counting id, index 15.
     */
    public static String CREATE_TABLE_INVOICE_DETAIL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_INVOICE_DETAIL + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_INVOICE_DETAIL_INV_ID + " TEXT," + KEY_INVOICE_DETAIL_INV_TTNO + " TEXT,"
            + KEY_INVOICE_DETAIL_CUST_ID + " TEXT," + KEY_INVOICE_DETAIL_CUST_NAME + " TEXT," + KEY_INVOICE_DETAIL_INVTECH_MOBILE + " TEXT,"
            + KEY_INVOICE_DETAIL_INVOICING_DATE + " TEXT," + KEY_INVOICE_DETAIL_ADDRESS + " TEXT," + KEY_INVOICE_DETAIL_PRODUCT_ID + " TEXT,"
            + KEY_INVOICE_DETAIL_PRODUCT_NAME + " TEXT," + KEY_INVOICE_DETAIL_PRODUCT_PRICE + " TEXT," + KEY_INVOICE_DETAIL_PRODUCT_QUANTITY + " TEXT,"
            + KEY_INVOICE_DETAIL_TAXID + " TEXT," + KEY_INVOICE_DETAIL_DISCOUNT + " TEXT," + KEY_INVOICE_DETAIL_OVERDUE + " TEXT,"
            + KEY_INVOICE_DETAIL_AMOUNTWITHTAX + " TEXT," + KEY_INVOICE_DETAIL_TOTAL_AMOUNT + " TEXT," + KEY_INVOICE_DETAIL_PAYMENT_MODE + " TEXT,"
            + KEY_INVOICE_DETAIL_BANK_NAME + " TEXT," + KEY_INVOICE_DETAIL_CHECK_NO + " TEXT,"
            + KEY_INVOICE_DETAIL_CLIENT_COMMENT + " TEXT," + KEY_INVOICE_DETAIL_CLIENT_SIGN + " TEXT,"
            + KEY_INVOICE_DETAIL_SYNC_STATUS + " TEXT,"
            + KEY_INVOICE_DETAIL_PAYMENT_STATUS + " TEXT)";

    /**
     * Three invoice-detail key constants are reused here, so inv_ttno, cust_id and product_id
     * carry the same column names as in invoicedetail and can be joined on those names.
     */
    public static String CREATE_TABLE_INVOICE_DETAIL_CHILD = "CREATE TABLE IF NOT EXISTS "
            + TABLE_INVOICE_DETAIL_CHILD + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_INVOICE_DETAIL_INV_TTNO + " TEXT,"
            + KEY_INVOICE_DETAIL_CUST_ID + " TEXT,"
            + KEY_INVOICE_DETAIL_PRODUCT_ID + " TEXT)";


    /**
     * The product's own identifier is stored as TEXT in producid, separate from the autoincrement
     * id. The tax percentage is also TEXT and needs a cast before any arithmetic in SQL.
     */
    public static String KEY_PRODUCT_ID = "producid";
    public static String KEY_PRODUCT_NAME = "productname";
    public static String KEY_PRODUCT_AMOUNT = "productamount";
    public static String KEY_PRODUCT_TAXID = "producttaxid";
    public static String KEY_PRODUCT_TAXNAME = "producttaxname";
    public static String KEY_PRODUCT_TAXPERCENTAGE = "producttaxpercentage";
    public static String KEY_PRODUCT_TAXTYPE = "producttaxtype";

    public static String CREATE_TABLE_PRODUCT = "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCT + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_PRODUCT_ID + " TEXT," + KEY_PRODUCT_NAME + " TEXT," + KEY_PRODUCT_AMOUNT + " TEXT," + KEY_PRODUCT_TAXID + " TEXT,"
            + KEY_PRODUCT_TAXNAME + " TEXT," + KEY_PRODUCT_TAXPERCENTAGE + " TEXT," + KEY_PRODUCT_TAXTYPE + " TEXT)";

    public static String KEY_KB_TITLE = "kbtitle";
    public static String KEY_KB_DESCRIPTION = "kbdescription";

    /**
     * The knowledge base holds only a title and a description per row, beside the id.
     */
    public static String CREATE_TABLE_KNOWLEDGEBASE = "CREATE TABLE IF NOT EXISTS " + TABLE_KNOWLEDGE_BASE + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_KB_TITLE + " TEXT," + KEY_KB_DESCRIPTION + " TEXT)";
    public static String KEY_STATUS_NAME = "statusname";
    public static String KEY_STATUS_ID = "statusid";

    /**
     * The statusid column is TEXT and separate from the table's integer id. A cursor over SELECT *
     * sees statusname at index 1 and statusid at index 2.
     */
    public static String CREATE_TABLE_STATUS_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_STATUS_LIST + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_STATUS_NAME + " TEXT," + KEY_STATUS_ID + " TEXT)";


    /**
     * The log date is stored as TEXT, so ordering rows by it in SQL depends on the format of the
     * strings written.
     */
    public static String KEY_LOG_NAME = "logname";
    public static String KEY_LOG_ACTIVITY_NAME = "activityname";
    public static String KEY_LOG_FUNCTION_NAME = "functionname";
    public static String KEY_LOG_DESCRIPTION = "description";
    public static String KEY_LOG_DATE = "logdate";


    /**
     * The log table's columns follow the key order above: id, logname, activityname, functionname,
     * description, logdate.
     */
    public static String CREATE_TABLE_LOG = "CREATE TABLE IF NOT EXISTS " + TABLE_LOG + " ("
            + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_LOG_NAME + " TEXT,"
            + KEY_LOG_ACTIVITY_NAME + " TEXT," + KEY_LOG_FUNCTION_NAME + " TEXT," + KEY_LOG_DESCRIPTION + " TEXT,"
            + KEY_LOG_DATE + " TEXT)";

    public static final String KEY_LANGUAGE = "language";

    /**
     * The column name is written here as the literal language rather than through KEY_LANGUAGE.
     * The two match, but changing KEY_LANGUAGE alone would leave this statement creating the
     * column under the old name. The table and its column share the same name.
     */
    public static String CREATE_TABLE_LANGUAGE = "CREATE TABLE IF NOT EXISTS " + TABLE_LANGUAGE
            + " ("
            + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,language TEXT)";


}
