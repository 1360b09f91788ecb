/*
 * Plain mutable holder for one product ID's record, with temp as text, times, inner_press and
 * exter_press as doubles, and luser and ldate; each getter and setter just reads or writes its
 * field.
 */
package bb.app.m2.qualitycard;

import java.util.Date;

@SuppressWarnings("serial")
public class PreVulcanizingVO{
    private String productID="";
    private String temp="";
    /**
     * The numeric fields start at 0, so an unset value cannot be told apart from a real zero.
     */
    private double times = 0;
    private double inner_press = 0;
    private double exter_press = 0;
    private String luser="";
    /**
     * ldate starts as null while the text fields start empty, so code that reads it must handle a
     * null date.
     */
    private Date ldate=null;
    public String getProductID() {
        return productID;
    }
    public void setProductID(String productID) {
        this.productID = productID;
    }
    public String getTemp() {
        return temp;
    }
    public void setTemp(String temp) {
        this.temp = temp;
    }
    public double getTimes() {
        return times;
    }
    public void setTimes(double times) {
        this.times = times;
    }
    public double getInner_press() {
        return inner_press;
    }
    public void setInner_press(double inner_press) {
        this.inner_press = inner_press;
    }
    public double getExter_press() {
        return exter_press;
    }
    public void setExter_press(double exter_press) {
        this.exter_press = exter_press;
    }
    public String getLuser() {
        return luser;
    }
    public void setLuser(String luser) {
        this.luser = luser;
    }
    public Date getLdate() {
        return ldate;
    }
    public void setLdate(Date ldate) {
        this.ldate = ldate;
    }
    
    
    
}
