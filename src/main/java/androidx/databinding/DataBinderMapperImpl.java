package androidx.databinding;

import com.idianVideo.app.android.R;
import com.rentero.app.mymv.databinding.UserAdolescentModePasswordBinding;
import com.rentero.app.mymv.databinding.UserAuthBinding;

/**
 * The app's binding mapper, as the binding compiler makes it: loading this class registers the
 * binding of each data-bound layout with DataBindingUtil.
 */
public class DataBinderMapperImpl {
    static {
        DataBindingUtil.register(R.layout.user_adolescent_mode_password, UserAdolescentModePasswordBinding::bind);
        DataBindingUtil.register(R.layout.user_auth, UserAuthBinding::bind);
    }
}
