/*
 * Shows each GPSEntity in a list row built from the area_adapter layout, filling in its name and
 * its area and perimeter rounded to two decimals.
 */
package bg.zalvadex.gpsareacalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class AreaAdapter extends ArrayAdapter<GPSEntity> {
  Context context; 
  List<GPSEntity> objects;
  
  public AreaAdapter(Context context, int resourceId, 
      List<GPSEntity> objects) {
    super(context, resourceId, objects);
    this.context = context;
    this.objects = objects;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
	GPSEntity element = objects.get(position);
    LayoutInflater mInflater = (LayoutInflater) context.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A fresh row view is inflated on every call and convertView is not reused, so a returned row
    // never carries text left over from another entity.
    View view = mInflater.inflate(R.layout.area_adapter, null);
 
    TextView textName = (TextView) view.findViewById(R.id.textAreaName);
    textName.setText(element.getName());
    
    TextView textArea = (TextView) view.findViewById(R.id.textArea);
    // %.2f rounds to two places in the default locale, so 3.14159 shows as 3.14 and the decimal
    // mark may be a comma.
    String area = String.format("%.2f", element.getArea());
    textArea.setText("Area = " + area);
    
    TextView textPerimeter = (TextView) view.findViewById(R.id.textPerimeter);
    String perimeter = String.format("%.2f", element.getPerimeter());
    textPerimeter.setText("Perimeter = " + perimeter);
 
 
    return view;
  }
}
