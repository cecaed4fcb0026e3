/*
 * Holds one task as plain values: an int row id and nineteen text fields, filled by the long
 * constructor or one setter at a time. Dates, coordinates and flags all stay as text, so callers
 * do any parsing themselves.
 */
package com.misabex.n9amc.model;

/**
 * One row of the task table. The 19-string constructor takes the fields in the order
 * TaskSyncRSService reads them from the server; taskid is the local row id.
 */
public class Task {

	/**
	 * Set only through setTaskid; the long constructor leaves it 0.
	 */
	int taskid;
	/**
	 * All nineteen values are strings, including dates, coordinates and flags; package code may
	 * also set them directly because they aren't private.
	 */
	String ttnumber, customer_name, mobile_no, landmark, address, start_date, due_date, task_subject,
			task_description, task_resolution, tech_mobile, taskstatus, custId, cust_taskId, client_latitude,
			client_longitude, client_issms, isDeleted, clientOverDue;

	public Task() {
	}

	/**
	 * Each parameter goes to the field of the same name. Callers must keep this order, because all
	 * the parameters are strings and a swap still compiles.
	 */
	public Task(String ttnumber, String customer_name, String mobile_no, String landmark, String address,
			String start_date, String due_date, String task_subject, String task_description,
			String task_resolution, String tech_mobile, String taskstatus, String custId, String cust_taskId,
			String client_latitude, String client_longitude, String client_issms, String isDeleted,
			String clientOverDue) {
		this.ttnumber = ttnumber;
		this.customer_name = customer_name;
		this.mobile_no = mobile_no;
		this.landmark = landmark;
		this.address = address;
		this.start_date = start_date;
		this.due_date = due_date;
		this.task_subject = task_subject;
		this.task_description = task_description;
		this.task_resolution = task_resolution;
		this.tech_mobile = tech_mobile;
		this.taskstatus = taskstatus;
		this.custId = custId;
		this.cust_taskId = cust_taskId;
		this.client_latitude = client_latitude;
		this.client_longitude = client_longitude;
		this.client_issms = client_issms;
		this.isDeleted = isDeleted;
		this.clientOverDue = clientOverDue;
	}

	public int getTaskid() {
		return taskid;
	}
	public void setTaskid(int taskid) {
		this.taskid = taskid;
	}
	public String getTtnumber() {
		return ttnumber;
	}
	public void setTtnumber(String ttnumber) {
		this.ttnumber = ttnumber;
	}
	public String getCustomer_name() {
		return customer_name;
	}
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	public String getMobile_no() {
		return mobile_no;
	}
	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}
	public String getLandmark() {
		return landmark;
	}
	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getDue_date() {
		return due_date;
	}
	public void setDue_date(String due_date) {
		this.due_date = due_date;
	}
	public String getTask_subject() {
		return task_subject;
	}
	public void setTask_subject(String task_subject) {
		this.task_subject = task_subject;
	}
	public String getTask_description() {
		return task_description;
	}
	public void setTask_description(String task_description) {
		this.task_description = task_description;
	}
	public String getTask_resolution() {
		return task_resolution;
	}
	public void setTask_resolution(String task_resolution) {
		this.task_resolution = task_resolution;
	}
	public String getTech_mobile() {
		return tech_mobile;
	}
	public void setTech_mobile(String tech_mobile) {
		this.tech_mobile = tech_mobile;
	}
	public String getTaskstatus() {
		return taskstatus;
	}
	public void setTaskstatus(String taskstatus) {
		this.taskstatus = taskstatus;
	}
	public String getCustId() {
		return custId;
	}
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public String getCust_taskId() {
		return cust_taskId;
	}
	public void setCust_taskId(String cust_taskId) {
		this.cust_taskId = cust_taskId;
	}
	public String getClient_latitude() {
		return client_latitude;
	}
	public void setClient_latitude(String client_latitude) {
		this.client_latitude = client_latitude;
	}
	public String getClient_longitude() {
		return client_longitude;
	}
	public void setClient_longitude(String client_longitude) {
		this.client_longitude = client_longitude;
	}
	/**
	 * These three values have getters only. They come from the long constructor or from code in
	 * this package that writes the fields.
	 */
	public String getClient_issms() {
		return client_issms;
	}
	public String getIsDeleted() {
		return isDeleted;
	}
	public String getClientOverDue() {
		return clientOverDue;
	}
}
