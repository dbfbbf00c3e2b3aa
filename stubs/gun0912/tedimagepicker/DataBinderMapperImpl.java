// Stand-in for TedImagePicker's generated data binding mapper (gun0912 TedImagePicker, not
// served). The stand-in library has no bound layouts, so it maps nothing.
package gun0912.tedimagepicker;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding mapper of the image picker's layouts; there are none here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		return null;
	}

	@Override
	public int getLayoutId(String tag) {
		return 0;
	}

	@Override
	public String convertBrIdToString(int localId) {
		return null;
	}
}
