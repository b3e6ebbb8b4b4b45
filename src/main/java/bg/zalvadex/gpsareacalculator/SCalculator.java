package bg.zalvadex.gpsareacalculator;

import android.location.Location;
import android.util.Log;

import java.util.List;

public class SCalculator {
/**
*
* @return length between the two points in the given units
*/
public static double getLengthToPoint(List<Location> l,String Units,int pointStart,int pointEnd)
{
double length=0.0;
// Out-of-range indexes return 0 instead of throwing.
if(l==null||l.size()<2||pointStart>l.size()||pointEnd> l.size()) return length;
length=calcDistanceToPoint(l,pointStart,pointEnd);
// Convert to kilometers
if(Units.toUpperCase().equals("KM")) length=length/1000;
// Convert to yards
if(Units.toUpperCase().equals("YD")) length=length*1.0936;
// Convert to Miles
if(Units.toUpperCase().equals("MILES"))length=(length/1000)*0.6214;
return length;

}


public static double getLength(List<Location> l,String Units)
{
double length=0.0;
if(l==null||l.size()<2) return length;
// Points are already in metres, there is no need in conversion
length=calcDistance(l);
// Convert to kilometers
if(Units.toUpperCase().equals("KM")) length=length/1000;
// Convert to yards
if(Units.toUpperCase().equals("YD")) length=length*1.0936;
// Convert to Miles
if(Units.toUpperCase().equals("MILES"))length=(length/1000)*0.6214;
return length;

}

/**
 * The perimeter includes the closing edge. It uses the same unit codes as getLength.
 */
public static double getPerimeterInUnits(List<Location> l,String Units)
{
double perimeter;
perimeter=calcPerimeter(l);
// Convert to kilometers
if(Units.toUpperCase().equals("KM")) perimeter=perimeter/1000;
// Convert to yards
if(Units.toUpperCase().equals("YD")) perimeter=perimeter*1.0936;
// Convert to Miles
if(Units.toUpperCase().equals("MILES"))perimeter=(perimeter/1000)*0.6214;
return perimeter;
}
/**
*
* @return length in metres
*/
public static double calcDistanceToPoint(List<Location> l,int pointStart,int pointEnd) {
double dist = 0;
	//if there are fewer than 2 points, there is no length in the path
if(l==null||l.size()<2) { return dist;}
	//iterate the path and get the total distance walked
	//between points
if(pointStart>pointEnd) {int t1=pointStart; pointStart=pointEnd; pointEnd=t1;}
// Step i adds the segment from point i-1 to point i.
for(int i=pointStart;i<pointEnd;i++){
				dist += Math.abs(l.get(i - 1).distanceTo(l.get(i)));
			}
return dist;
}
/**
*
* @return length in metres
*/
public static double calcDistance(List<Location> l) {
double dist = 0;
			//if there are fewer than 2 points, there is no length in the path
if(l==null||l.size()<2) { return dist;}
			//iterate the path and get the total distance walked
			//between points
for(int i=1; i<l.size(); i++){
	dist += Math.abs(l.get(i - 1).distanceTo(l.get(i)));
}
return dist;
}

/**
*
* @return Perimeter in metres
*/
public static double calcPerimeter(List<Location> l) {
double dist = 0;
			//if there are fewer than 3 points, there is no perimeter
if(l==null||l.size()<3) { return dist;}
			//get the first and last point in the path
Location l0 = l.get(0);
Location lf = l.get(l.size()-1);
			//iterate the path and get the total distance walked
			//between points
for(int i=1; i<l.size(); i++){
	dist += Math.abs(l.get(i - 1).distanceTo(l.get(i)));
}
// add the closing distance from last to first point
dist += Math.abs(l0.distanceTo(lf));
return dist;
}


/**
* Calculate the area of the polygon defined by the GPS coordinates.
*
* @return area in the given units
*/
public static double getAreaInUnits(List<Location> l,String Units)
{
// Units not listed leave the value in m². Example: 25000 m² with "HE" gives 2.5.
double area;
area=calcArea(l);
// Convert to hectares
if(Units.toUpperCase().equals("HE")) area=area/10000;
// Convert to square kilometers
if(Units.toUpperCase().equals("KM2")) area=area/1000000;
// Convert to square yards
if(Units.toUpperCase().equals("YD2")) area=area*1.196;
// Convert to Square Miles
if(Units.toUpperCase().equals("MILES2"))area=(area/1000000)*0.3861;
return area;

}

/**
* Sums signed trapezoids between each edge and the line of minimum latitude.
*
* @return area in square metres
*/
public static double calcArea(List<Location> l) {
if( l.size() < 3){
return 0;
}
double total_area=0.0;
// The baseline is the southernmost latitude, so b1 and b2 are distances north of it.
double latmin=l.get(0).getLatitude();
for(int i=1;i<l.size();i++) if(latmin>l.get(i).getLatitude()) latmin=l.get(i).getLatitude();
for (int i = 1; i < l.size(); i++) {
     Location l1Ground = new Location("static");
     l1Ground.setLatitude(latmin);
     l1Ground.setLongitude(l.get(i - 1).getLongitude());
     Location l2Ground = new Location("static");
     l2Ground.setLatitude(latmin);
     l2Ground.setLongitude(l.get(i).getLongitude());
     // high is the east-west gap of the edge along the baseline. It turns negative when the edge
     // runs east, so edges on opposite sides of the shape cancel outside the polygon. Example:
     // b1=100, b2=200, high=50 adds 7500 m².
     double high=l1Ground.distanceTo(l2Ground);
     double b1=l1Ground.distanceTo(l.get(i-1));
     double b2=l2Ground.distanceTo(l.get(i));
    if(l1Ground.getLongitude()<l2Ground.getLongitude()) high=-high;
     double dd=(b1+b2)/2*high;
     total_area+=(b1+b2)/2*high;
     String s=" h="+Double.toString(high)+" b1="+Double.toString(b1)+" b2="+Double.toString(b2)+" area="+Double.toString(dd);
     Log.i("AREA",s);
}
// closing edge from the last point back to the first
Location l1Ground = new Location("static");
l1Ground.setLatitude(latmin);
l1Ground.setLongitude(l.get(l.size() - 1).getLongitude());
Location l2Ground = new Location("static");
l2Ground.setLatitude(latmin);
l2Ground.setLongitude(l.get(0).getLongitude());
double high=l1Ground.distanceTo(l2Ground);
double b1=l1Ground.distanceTo(l.get(l.size() - 1));
double b2=l2Ground.distanceTo(l.get(0));
if(l1Ground.getLongitude()<l2Ground.getLongitude()) high=-high;
double dd=(b1+b2)/2*high;
String s=" h="+Double.toString(high)+" b1="+Double.toString(b1)+" b2="+Double.toString(b2)+" area="+Double.toString(dd);
Log.i("AREA",s);
total_area+=(b1+b2)/2*high;
// The sign of the sum depends on the winding direction, so the absolute value is returned.
return Math.abs(total_area);
}
}
