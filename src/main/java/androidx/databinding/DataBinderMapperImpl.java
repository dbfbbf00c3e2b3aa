package androidx.databinding;

/**
 * What the data-binding compiler would generate: DataBindingUtil instantiates this class by name
 * and it hands lookups to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Registers the app's own mapper, so merged lookups can reach the app's layouts.
     */
    DataBinderMapperImpl() {
        addMapper(new com.zaldeto.MoonlitNight.DataBinderMapperImpl());
    }
}
