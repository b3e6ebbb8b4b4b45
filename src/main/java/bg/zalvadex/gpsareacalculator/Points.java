/*
 * Mutable holder for one point's id, number, coordinates and altitude, each read and written
 * through a getter and setter pair.
 */
package bg.zalvadex.gpsareacalculator;

public class Points {
	private long idr=0;
	private int num=0;
	private double lgn=0.0;
	private double ltn=0.0;
	private double alt=-999.0;
/**
 * time is package-private with no accessors, so only classes in this package can read or set it.
 */
String time="";

	public long getIdr() {
		return idr;
	}
	public void setIdr(long idr) {
		this.idr = idr;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public double getLgn() {
		return lgn;
	}
	public void setLgn(double lgn) {
		this.lgn = lgn;
	}
	public double getLtn() {
		return ltn;
	}
	public void setLtn(double ltn) {
		this.ltn = ltn;
	}
	public void setAlt(double alt) {
		this.alt = alt;
	}
	public double getAlt() {
		return alt;
	}

}
