/*
 * Runs as a started background service that asks Google Play location services for high-accuracy
 * fixes and stores the accepted ones as TPOINTS rows with IDE -100 through GPSDataSource. onCreate
 * builds the data source, request and client and starts connecting; onStartCommand reads the
 * limits from the intent, and its super call then runs onStart, which resets numbering, requests
 * updates and takes a partial wake lock. onConnected requests updates again once the client is
 * ready. Each fix must pass an accuracy filter and a minimum distance from the last saved fix
 * before it is written, and onDestroy stops updates and releases the wake lock.
 */
package bg.zalvadex.gpsareacalculator;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GpsReadingService extends Service  implements LocationListener,
GooglePlayServicesClient.ConnectionCallbacks, 
GooglePlayServicesClient.OnConnectionFailedListener{
    private LocationClient mLocationClient;
    private LocationRequest mLocationRequest;
    PowerManager pm;
    PowerManager.WakeLock wl;
    long UPDATE_INTERVAL_IN_MILLISECONDS=5000;
    /**
     * Computed once from the initial 5000, so it stays 4000 even when the intent sets another
     * interval, e.g. ZEIT 10000.
     */
    long FAST_INTERVAL_CEILING_IN_MILLISECONDS=UPDATE_INTERVAL_IN_MILLISECONDS-1000;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST =3000;
    GPSDataSource ds=null;
    boolean wakeUpFlag=false;
    /**
     * Metres a fix must lie from the last saved fix to be kept.
     */
    float minDistance=4;
    /**
     * fLoc is the last saved fix and the reference for the distance filter.
     */
    Location fLoc=null; Location sLoc=null;  Location tLoc=null; 
    Location foLoc=null; Location fiLoc=null;
    String SERVICESTATUS="false";
    /**
     * Largest accepted accuracy radius in metres; overwritten from the intent, whose default is
     * 15.
     */
    float minAcc=25;
    SimpleDateFormat sdf=new SimpleDateFormat("ddMMyyyyHHmmss");
    String tsamp="";
    Location lastLL = null;
    /**
     * Numbers the tracker points of one start; reset in onStart and pre-incremented, so the first
     * point gets NR 1.
     */
    int num=0;
    
    @Override
    public void onCreate() {
        if (ds==null){
        	try{
        		ds = new GPSDataSource(this);
        	}catch (Exception e) {
        		e.printStackTrace();
			}
            if (mLocationRequest == null){
               mLocationRequest = LocationRequest.create();
            }            

            if(mLocationClient==null){
         	   mLocationClient= new LocationClient(getApplicationContext(), this, this);
            }
            // Connecting is asynchronous; updates are requested in onConnected once it succeeds.
            if(! mLocationClient.isConnected()) mLocationClient.connect();          
         }                 
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	 try {
    		 // A null intent, as on a sticky restart, throws here and is swallowed, leaving the
    		 // previous settings in place.
    		 minAcc=intent.getFloatExtra("ACCURASY", 15);
        	 minDistance=intent.getFloatExtra("DISTANCE",4);
        	 UPDATE_INTERVAL_IN_MILLISECONDS =intent.getLongExtra("ZEIT",5000);
        	 SERVICESTATUS=intent.getStringExtra("SERVICESTATUS");
        	 mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
             mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
             mLocationRequest.setFastestInterval(FAST_INTERVAL_CEILING_IN_MILLISECONDS); 
             // Before the client connects this is skipped, and onConnected makes the request
             // instead.
             if(mLocationClient.isConnected())
        		 mLocationClient.requestLocationUpdates(mLocationRequest, this);	
        	
		} catch (Exception e) {
		}
        // The default Service.onStartCommand calls onStart, so onStart runs after the extras above
        // are read.
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY; 
    }
    
    // legacy start callback
    @Override
    public void onStart(Intent intent, int startId) { 
    	num=0;
    	lastLL=null;
    	try{
    		if(mLocationClient!=null && mLocationRequest!=null){
    			mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
    			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    			mLocationRequest.setFastestInterval(FAST_INTERVAL_CEILING_IN_MILLISECONDS);
    			if(mLocationClient.isConnected()) {
    				mLocationClient.requestLocationUpdates(mLocationRequest, this);
    				// Integer division of the interval: 5000 ms shows as 5, 2500 ms as 2.
    				String sa="Min. GPS Accuracy "+minAcc+" m\n" +
    						"Min. Distance between 2 GPS Points "+minDistance+
    						" m\n"+" Update time ="+(UPDATE_INTERVAL_IN_MILLISECONDS / 1000);
    				Toast.makeText(this, "New GPS Tracker Service started", Toast.LENGTH_SHORT).show();
    				Toast.makeText(this, sa, Toast.LENGTH_SHORT).show();
    			}
    		}
    	} catch (Exception e) {
			minAcc=15; minDistance=4;
    		Toast.makeText(this, "Problems with starting GPS sevice", Toast.LENGTH_SHORT).show();
		} 
    	
    	try{
	    	// A partial wake lock keeps the CPU running with the screen off so fixes keep
	    	// arriving; onDestroy releases it.
	    	wl = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
	    	wl.acquire();
    	}catch(Exception e){
    		Toast.makeText(this, "Wakelock was not set on", Toast.LENGTH_SHORT).show();
    	}
    	
    }

	@Override
	public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started and stopped.
        return null;

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.i("info", "No resolution is available");
		Toast.makeText(this, "Google Play Service failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onConnected(Bundle arg0) {
		 Log.i("info", "Location Client is Connected");
		 if(mLocationClient!=null && mLocationRequest!=null){
			 
 			 mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
			 mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			 mLocationRequest.setFastestInterval(FAST_INTERVAL_CEILING_IN_MILLISECONDS);				 				
		 }		
		 mLocationClient.requestLocationUpdates(mLocationRequest, this);		
		 Log.i("info", "Service Connect status :: "+isServicesConnected());			
	}

	@Override
	public void onDisconnected() {
		Log.i("info", "Location Client is Disconnected");	
		Toast.makeText(this, "The new GPS Service was disconneted", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onLocationChanged(Location location) {
			float dd=0;

		// Fixes less precise than minAcc are dropped, e.g. a 30 m accuracy when minAcc is 25.
		if(location.getAccuracy()>minAcc) return;
		
		double latitude=location.getLatitude();
		double longitude=location.getLongitude();
		double alt=location.getAltitude();
		tsamp=sdf.format(new Date());
		LatLng ll= new LatLng(latitude, longitude);

		try{
			if (fLoc!=null){
				dd=fLoc.distanceTo(location);		
				// Only moves of more than minDistance count: at 4 m, a fix 3.5 m from fLoc is
				// dropped, while one 4.2 m away is saved and becomes the new reference.
				if (dd>minDistance){ 
					savePoint(ll,alt);	
					fLoc=location;
				}
			}
		}catch(Exception e){						
		}	
		// The first accepted fix has no reference yet, so it is saved unconditionally.
		if(fLoc==null) {
			savePoint(ll,alt);
			fLoc=location;							
		}				
	}
	
    // Check whether Google Play services are available
    private boolean isServicesConnected(){
	 int resultCode= GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	 if(resultCode ==ConnectionResult.SUCCESS){
		 String sa="Min. GPS Accuracy "+minAcc+" m\n" +
	 			"Min. Distance between 2 GPS Points "+minDistance+
	 			" m\n"+" Update time ="+(UPDATE_INTERVAL_IN_MILLISECONDS / 1000);
		 Toast.makeText(this, sa, Toast.LENGTH_SHORT).show();
		 return true;
	 }else {
	 		Toast.makeText(this, "The Google Play services NOT avaible", Toast.LENGTH_LONG).show();
	 		return false;
		 }			
    }
    
    @Override
    public void onDestroy() {
    	Log.i("info", "Service is destroyed");
    	mLocationClient.removeLocationUpdates(this);
    	mLocationClient.disconnect();
    	if(wl!=null && wl.isHeld()) wl.release();
    	if(SERVICESTATUS.equals("true")){
    		Toast.makeText(this, "GPS Tracker Service is destroyed", Toast.LENGTH_LONG).show();
    	}    	
    	super.onDestroy();
    }
    
	void savePoint(LatLng ll, double alt){
		// The database is opened and closed around every single point.
		if(ds==null) ds= new GPSDataSource(this);
		ds.open();
		try{
			
			Points p= new Points();
			p.setLgn(ll.longitude);
			p.setLtn(ll.latitude);
			p.setAlt(alt);
			// IDE -100 marks tracker points, which GPSDataSource reads and deletes by that value.
			p.setIdr(-100);
			p.setNum(++num);
			if(p.time==null || p.time.length()<1) 
				p.time=sdf.format(new Date());
			ds.insertPoint(p);					
		} catch(Exception e){
			// A failed insert is reported with the point's number; the counter has already
			// advanced, so that NR stays unused.
			Toast.makeText(this, "Exception by entering point "+num, Toast.LENGTH_LONG).show();
		}
		ds.close();					
	}

}
