// Stands in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, on Google's
// Maven only, which this build can't reach): the interface the generated view bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
