/*
 * Lists every stored area and hands the chosen one's name back to the calling activity. Each load
 * opens GPSDataSource, reads all entities, rebuilds the layout and adapter, then closes the
 * source, so the list is a snapshot of that moment. Loading runs in onCreate and again in
 * onResume, onRestart and onRestoreInstanceState, so coming back to the screen picks up changes.
 * Tapping a row puts its name in a "name" extra, sets RESULT_OK and finishes.
 */
package bg.zalvadex.gpsareacalculator;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AreaListActivity extends ListActivity {
    List<GPSEntity> lEnt = new ArrayList<GPSEntity>();
    GPSDataSource ds;
    LinearLayout layout;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// create data source
    	if(ds == null)
    		ds = new GPSDataSource(this);
		ds.open();		
		lEnt = ds.selectAllEntities(false); 
	    setContentView(R.layout.activity_areas);

	    AreaAdapter areaAdapter = new AreaAdapter(this, R.layout.area_adapter, lEnt);
	    setListAdapter(areaAdapter);
	    
        ds.close();

	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		setAdapter();	
	}
	void setAdapter(){
    	if(ds == null)
    		ds = new GPSDataSource(this);
		ds.open();		
		lEnt = ds.selectAllEntities(false); 
	    setContentView(R.layout.activity_areas);

	    AreaAdapter areaAdapter = new AreaAdapter(this, R.layout.area_adapter, lEnt);
	    setListAdapter(areaAdapter);
	    
        ds.close();
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    setAdapter();	
	}
	@Override
	protected void onRestart() {
	    super.onRestart();
	    setAdapter();	
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    
	    // The position indexes lEnt, the same list the latest adapter was built from, so the
	    // tapped row and the returned entity match.
	    GPSEntity ent = lEnt.get(position);
	    Intent resultData = new Intent();
	    resultData.putExtra("name", ent.getName());
	    setResult(RESULT_OK, resultData);
	    	
	    finish();
	}

}
