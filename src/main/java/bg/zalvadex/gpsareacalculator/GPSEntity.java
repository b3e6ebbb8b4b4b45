/*
 * Holds one measured area in memory: its TAREAS fields plus the list of Points, which it can build
 * from device locations or map markers and can turn into an Area of Location objects. Both
 * builders replace the whole point list and number points from 0 in input order, tagging each with
 * the given area ID.
 */
package bg.zalvadex.gpsareacalculator;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GPSEntity {
	
	private int secid;
	/**
	 * Row ID in TAREAS; 0 until GPSDataSource.insertGPSEntity sets it.
	 */
	private long id;
	private String name;
	private String creationalDate;
	private double perimeter;
	private double area;
	private String remark;
	/**
	 * Stored as ACTIV; 1 makes GPSDataSource.selectGPSEntity merge pending tracker points into
	 * this area.
	 */
	int active=0;
	List<Points> points;
	SimpleDateFormat sdf=new SimpleDateFormat("ddMMyyyyHHmmss");
	
	
	public GPSEntity() {
		secid=0;
		id= 0;
		name="";
		creationalDate="not set";
		perimeter= 0.0;
		area=0.0;
		remark="";
		points= new ArrayList<Points>();
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCreationalDate() {
		return creationalDate;
	}
	public void setCreationalDate(String creationalDate) {
		this.creationalDate = creationalDate;
	}
	public double getPerimeter() {
		return perimeter;
	}
	public void setPerimeter(double perimeter) {
		this.perimeter = perimeter;
	}
	public double getArea() {
		return area;
	}
	public void setArea(double area) {
		this.area = area;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<Points> getPoints() {
		return points;
	}

	public void setPoints(List<Points> points) {
		this.points = points;
	}
	
	public void setPointsFromLocation(List<Location> lLocation, long id){
		points= new ArrayList<Points>();
		for (int i = 0; i < lLocation.size(); i++) {
			Points p=new Points();
			points.add(p);
			p.setIdr(id);
			p.setLgn(lLocation.get(i).getLongitude());
			p.setLtn(lLocation.get(i).getLatitude());
			try {
			p.setAlt(lLocation.get(i).getAltitude());
			// The time is the fix's elapsed-realtime nanoseconds as text, not the formatted clock
			// stamp used elsewhere.
			p.time=String.valueOf(lLocation.get(i).getElapsedRealtimeNanos());
			if(p.time==null || p.time.length()<1) p.time=sdf.format(new Date());
			} catch (Exception e) {
				// If reading altitude or time throws, altitude becomes -999 and the time may stay
				// unset.
				p.setAlt(-999);				
			}
			p.setNum(i);							
		}		
	}
	
	public void setPoints(List<GPSMarker> lMarker, long id){
		points= new ArrayList<Points>();
		for (int i = 0; i < lMarker.size(); i++) {
			Points p=new Points();
			points.add(p);
			p.setIdr(id);
			p.setLgn(lMarker.get(i).m.getPosition().longitude);
			p.setLtn(lMarker.get(i).m.getPosition().latitude);
			// Markers that never got an altitude carry GPSMarker's default of -999.
			p.setAlt(lMarker.get(i).alt);
			if(p.time==null || p.time.length()<1) p.time=sdf.format(new Date());
			p.setNum(i);							
		}
		
	}
	/**
	 * @return the secid
	 */
	public int getSecid() {
		return secid;
	}
	/**
	 * @param secid the secid to set
	 */
	public void setSecid(int secid) {
		this.secid = secid;
	}
	
	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	Area convertToArea(){
		Area ar=new Area(name);
		ar.sec_id=secid;
		ar.active=active;
		for (int i = 0; i < points.size(); i++) {
			Points p=points.get(i);
			// Each Location's provider string is the point number; the time is not carried over,
			// though empty times are filled on the Points as a side effect.
			Location loc=new Location(String.valueOf(p.getNum()));
			loc.setLatitude(p.getLtn());
			loc.setLongitude(p.getLgn());
			loc.setAltitude(p.getAlt());
			if(p.time==null || p.time.length()<1) p.time=sdf.format(new Date());
			ar.l.add(loc);
		}		
		return ar;
	}
	
}
