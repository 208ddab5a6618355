/*
 * A Serializable holder keeps one order: id, curriculum name, price, student name, head picture,
 * phone, add time, status and order id. Each field has a plain getter and setter with no checks or
 * conversion.
 */
package com.landavik.assistant.activity.graborder;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * members makes copies serialized earlier unreadable.
 */
public class GrabOrder implements Serializable{

    /**
     * id is an int and orderid is a string. Nothing in this class links the two.
     */
    private int id;
    private String curriculumname;
    private String price;
    private String studentname;
    private String studentheadpic;
    private String studenttel;
    private String orderaddtime;
    private String status;
    private String orderid;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getCurriculumname() {
        return curriculumname;
    }
    public void setCurriculumname(String curriculumname) {
        this.curriculumname = curriculumname;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getStudentname() {
        return studentname;
    }
    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }
    public String getStudentheadpic() {
        return studentheadpic;
    }
    public void setStudentheadpic(String studentheadpic) {
        this.studentheadpic = studentheadpic;
    }
    public String getStudenttel() {
        return studenttel;
    }
    public void setStudenttel(String studenttel) {
        this.studenttel = studenttel;
    }
    public String getOrderaddtime() {
        return orderaddtime;
    }
    public void setOrderaddtime(String orderaddtime) {
        this.orderaddtime = orderaddtime;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getOrderid() {
        return orderid;
    }
    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

}
