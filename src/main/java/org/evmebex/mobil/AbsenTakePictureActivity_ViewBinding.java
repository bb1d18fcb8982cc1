/*
 * Looks up twelve views of AbsenTakePictureActivity by resource id, writes them into that
 * activity's fields, and sets all twelve back to null on unbind. The one-argument constructor
 * searches the window's decor view. The two-argument constructor searches any root view it is
 * given. Both end in the same lookups.
 */
package org.evmebex.mobil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fotoapparat.view.CameraView;

public class AbsenTakePictureActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private AbsenTakePictureActivity target;

  @UiThread
  public AbsenTakePictureActivity_ViewBinding(AbsenTakePictureActivity target) {
    // The activity's layout must already be set, or the required lookups below find nothing and
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbsenTakePictureActivity_ViewBinding(AbsenTakePictureActivity target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with the id or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.camera_image_view, "field 'imgCamera'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchCamera, "field 'switchButton'", ImageView.class);
    target.mTakePicture = Utils.findRequiredViewAsType(source, R.id.img_finger, "field 'mTakePicture'", ImageView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
    target.onPogress = Utils.findRequiredViewAsType(source, R.id.submit_progress, "field 'onPogress'", ProgressBar.class);
    target.txtPointInfo = Utils.findRequiredViewAsType(source, R.id.pointInfo, "field 'txtPointInfo'", TextView.class);
    target.txtDistanceInfo = Utils.findRequiredViewAsType(source, R.id.distanceInfo, "field 'txtDistanceInfo'", TextView.class);
    target.txtLocationName = Utils.findRequiredViewAsType(source, R.id.txt_location_info, "field 'txtLocationName'", TextView.class);
    target.dateAbsen = Utils.findRequiredViewAsType(source, R.id.dtAbsen, "field 'dateAbsen'", TextView.class);
    target.TimeAbsen = Utils.findRequiredViewAsType(source, R.id.tmAbsen, "field 'TimeAbsen'", TextView.class);
    target.lokasiInfoLinearLayout = Utils.findRequiredViewAsType(source, R.id.layoutInfoArea, "field 'lokasiInfoLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsenTakePictureActivity target = this.target;
    // A binding can be unbound only once: the target is nulled before the fields, so a second call
    // lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCamera = null;
    target.backButton = null;
    target.switchButton = null;
    target.mTakePicture = null;
    target.cameraView = null;
    target.onPogress = null;
    target.txtPointInfo = null;
    target.txtDistanceInfo = null;
    target.txtLocationName = null;
    target.dateAbsen = null;
    target.TimeAbsen = null;
    target.lokasiInfoLinearLayout = null;
  }
}
