/*
 * Holds one invoice line as plain fields: an int id plus twenty-two strings covering customer,
 * product, amounts, payment and signature, with a getter and a setter for each. Nothing is
 * computed or checked, and amounts and quantities stay as text exactly as given, so any parsing or
 * arithmetic falls to the caller.
 */
package com.misabex.n9amc.model;

public class InvoiceDetail {

    /**
     * Stays 0 unless the first constructor or setId sets it; the no-argument and string-only
     * constructors leave the int default.
     */
    int id;
    /**
     * Fields have package access, so classes in this package can read and write them directly
     * without the setters.
     */
    String inv_id;
    String inv_ttno;
    String cust_id;
    String cust_name;
    String tech_mob_no;
    String inv_date;
    String billing_address;
    String product_id;
    String product_name;
    /**
     * Price, quantity, tax, discount, overdue and total are all strings, so "10" and "10.00" count
     * as different values and nothing ties total_amount to the others.
     */
    String product_price;
    String quantity;
    String tax_id;
    String amount_with_tax;
    String discount;
    String overdue;
    String total_amount;
    String payment_mode;
    String bank_name;
    String chk_no;
    String client_comment;
    /**
     * Kept as whatever string the caller supplies; no size limit or format is enforced here.
     */
    String client_sign;
    String payment_status;

    /**
     * Leaves every String field null and id 0, so callers must fill fields through the setters
     * before reading them.
     */
    public InvoiceDetail() {
    }

    /**
     * Arguments are assigned strictly by position; because every parameter after id is a String,
     * passing two in the wrong order still compiles and stores them in swapped fields.
     */
    public InvoiceDetail(int id, String inv_id,  String inv_ttno, String cust_id, String cust_name, String tech_mob_no, String inv_date, String billing_address, String product_id, String product_name, String product_price, String quantity, String tax_id, String amount_with_tax, String discount, String overdue, String total_amount, String payment_mode, String bank_name, String chk_no, String client_comment,String client_sign,String payment_status) {
        this.id = id;
        this.inv_id = inv_id;
        this.inv_ttno = inv_ttno;
        this.cust_id = cust_id;
        this.cust_name = cust_name;
        this.tech_mob_no = tech_mob_no;
        this.inv_date = inv_date;
        this.billing_address = billing_address;
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_price = product_price;
        this.quantity = quantity;
        this.tax_id = tax_id;
        this.amount_with_tax = amount_with_tax;
        this.discount = discount;
        this.overdue = overdue;
        this.total_amount = total_amount;
        this.payment_mode = payment_mode;
        this.bank_name = bank_name;
        this.chk_no = chk_no;
        this.client_comment = client_comment;
        this.client_sign = client_sign;
        this.payment_status = payment_status;
    }

    /**
     * Same field order as the full constructor without id, so id keeps its default until setId is
     * called.
     */
    public InvoiceDetail(String inv_id,  String inv_ttno, String cust_id, String cust_name, String tech_mob_no, String inv_date, String billing_address, String product_id, String product_name, String product_price, String quantity, String tax_id, String amount_with_tax, String discount, String overdue, String total_amount, String payment_mode, String bank_name, String chk_no, String client_comment,String client_sign,String payment_status) {

        this.inv_id = inv_id;
        this.inv_ttno = inv_ttno;
        this.cust_id = cust_id;
        this.cust_name = cust_name;
        this.tech_mob_no = tech_mob_no;
        this.inv_date = inv_date;
        this.billing_address = billing_address;
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_price = product_price;
        this.quantity = quantity;
        this.tax_id = tax_id;
        this.amount_with_tax = amount_with_tax;
        this.discount = discount;
        this.overdue = overdue;
        this.total_amount = total_amount;
        this.payment_mode = payment_mode;
        this.bank_name = bank_name;
        this.chk_no = chk_no;
        this.client_comment = client_comment;
        this.client_sign = client_sign;
        this.payment_status = payment_status;
    }

    public int getId() {
        return id;
    }

    /**
     * Overwrites id with no check, so negative values or ids shared with other objects are
     * accepted.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getInv_id() {
        return inv_id;
    }

    public void setInv_id(String inv_id) {
        this.inv_id = inv_id;
    }

    public String getInv_ttno() {
        return inv_ttno;
    }

    public void setInv_ttno(String inv_ttno) {
        this.inv_ttno = inv_ttno;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getTech_mob_no() {
        return tech_mob_no;
    }

    public void setTech_mob_no(String tech_mob_no) {
        this.tech_mob_no = tech_mob_no;
    }

    public String getInv_date() {
        return inv_date;
    }

    public void setInv_date(String inv_date) {
        this.inv_date = inv_date;
    }

    public String getBilling_address() {
        return billing_address;
    }

    public void setBilling_address(String billing_address) {
        this.billing_address = billing_address;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_price() {
        return product_price;
    }

    /**
     * Stores the text unchanged; a value such as "abc" is accepted here and only fails where a
     * caller tries to turn it into a number.
     */
    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTax_id() {
        return tax_id;
    }

    public void setTax_id(String tax_id) {
        this.tax_id = tax_id;
    }

    public String getAmount_with_tax() {
        return amount_with_tax;
    }

    public void setAmount_with_tax(String amount_with_tax) {
        this.amount_with_tax = amount_with_tax;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    /**
     * Replaces total_amount on its own; discount, tax and overdue are not recalculated or compared
     * with it.
     */
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getChk_no() {
        return chk_no;
    }

    /**
     * Accepts null, which getChk_no then returns as null.
     */
    public void setChk_no(String chk_no) {
        this.chk_no = chk_no;
    }

    public String getClient_comment() {
        return client_comment;
    }

    public void setClient_comment(String client_comment) {
        this.client_comment = client_comment;
    }

    public String getClient_sign() {
        return client_sign;
    }

    /**
     * Holds the signature as a string with no encoding applied by this class.
     */
    public void setClient_sign(String client_sign) {
        this.client_sign = client_sign;
    }

    public String getPayment_status() {
        return payment_status;
    }

    /**
     * Like every other setter it returns nothing and does no validation, so a status string of any
     * value is stored.
     */
    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }
}
