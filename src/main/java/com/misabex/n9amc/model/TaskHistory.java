/*
 * Holds one history entry of a task as plain fields with getters and setters, none of which
 * validate or convert their values.
 */
package com.misabex.n9amc.model;

public class TaskHistory {


	    /**
	     * Fields are package-private, so other classes in com.misabex.n9amc.model can read or
	     * change them without going through the setters.
	     */
	    int taskid;
	    String th_ttnumber;
	    String th_comment_date;
	    String th_tech_name;
	    String th_tech_mobile;
	    String th_tech_comment;
	    
	    /**
	     * Leaves taskid at 0 and every string null until the setters fill them.
	     */
	    public TaskHistory(){
	         
	    }
	    
	    /**
	     * Sets all six fields; taskid is the only int and comes first.
	     */
	    public TaskHistory(int taskid, String th_ttnumber, String th_comment_date, String th_tech_name,
				String th_tech_mobile, String th_tech_comment) {
			super();
			this.taskid = taskid;
			this.th_ttnumber = th_ttnumber;
			this.th_comment_date = th_comment_date;
			this.th_tech_name = th_tech_name;
			this.th_tech_mobile = th_tech_mobile;
			this.th_tech_comment = th_tech_comment;
		}

		/**
		 * Omits taskid, which stays 0 until setTaskid is called.
		 */
		public TaskHistory( String th_ttnumber, String th_comment_date, String th_tech_name,
				String th_tech_mobile, String th_tech_comment) {
			super();
			this.th_ttnumber = th_ttnumber;
			this.th_comment_date = th_comment_date;
			this.th_tech_name = th_tech_name;
			this.th_tech_mobile = th_tech_mobile;
			this.th_tech_comment = th_tech_comment;
		}




		public int getTaskid() {
			return taskid;
		}
		public void setTaskid(int taskid) {
			this.taskid = taskid;
		}
		public String getTh_ttnumber() {
			return th_ttnumber;
		}
		public void setTh_ttnumber(String th_ttnumber) {
			this.th_ttnumber = th_ttnumber;
		}
		public String getTh_comment_date() {
			return th_comment_date;
		}
		public void setTh_comment_date(String th_comment_date) {
			this.th_comment_date = th_comment_date;
		}
		public String getTh_tech_name() {
			return th_tech_name;
		}
		public void setTh_tech_name(String th_tech_name) {
			this.th_tech_name = th_tech_name;
		}
		public String getTh_tech_mobile() {
			return th_tech_mobile;
		}
		public void setTh_tech_mobile(String th_tech_mobile) {
			this.th_tech_mobile = th_tech_mobile;
		}
		public String getTh_tech_comment() {
			return th_tech_comment;
		}
		public void setTh_tech_comment(String th_tech_comment) {
			this.th_tech_comment = th_tech_comment;
		}
	     
	   

}
