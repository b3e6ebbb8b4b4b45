/*
 * Dialog tied to a GPSStartActivity that reads a location typed into its field, stores it on that
 * activity and then asks the activity to fetch it.
 */
package bg.zalvadex.gpsareacalculator;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;

public class LocationDialog extends Dialog implements View.OnClickListener
{
  private GPSStartActivity gps;

  public LocationDialog(GPSStartActivity gps)
  {
    super(gps);

    this.gps = gps;
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // The layout is applied in onStart, so the findViewById calls below and in getText only work
    // once the dialog has started.
    setContentView(R.layout.dialog_location);
    Window w = getWindow();
    w.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

    setTitle(R.string.g_t_l);

    Button go = (Button) findViewById(R.id.go);
    go.setOnClickListener(this);
  }

  public void onClick(View v)
  {

    String location = getText(R.id.location);
    // The location is stored before getNewLocation runs; an IOException from it is only printed,
    // and nothing here dismisses the dialog.
    gps.setLocation(location);

    try
    {
      gps.getNewLocation();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  private String getText(int id)
  {
    EditText widget = (EditText) findViewById(id);

    return widget.getText().toString();
  }
}
