package androidx.databinding;

import com.brinorix.supercompass.huawei.LayoutDataBinderMapper;

/**
 * The merged mapper that DataBindingUtil creates by this name. It holds the app's layout mapper,
 * which brings in the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Without this mapper DataBindingUtil has no way to turn the app's layouts into binding
     * classes.
     */
    public DataBinderMapperImpl() {
        addMapper(new LayoutDataBinderMapper());
    }
}
