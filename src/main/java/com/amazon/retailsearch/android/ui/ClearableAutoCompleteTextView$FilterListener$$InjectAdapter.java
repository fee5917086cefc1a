/*
 * Wires a RetailSearchAndroidPlatform into the platform field of
 * ClearableAutoCompleteTextView.FilterListener through Dagger. The linker calls attach first,
 * which resolves the platform binding. getDependencies then reports that binding as a
 * members-injection dependency. injectMembers copies the bound value into a listener, so attach
 * must run before injectMembers, because the platform field stays null until then.
 */
package com.amazon.retailsearch.android.ui;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * The Class ClearableAutoCompleteTextView$FilterListener$$InjectAdapter.
 * 
 */
public final class ClearableAutoCompleteTextView$FilterListener$$InjectAdapter extends Binding<ClearableAutoCompleteTextView.FilterListener> implements MembersInjector<ClearableAutoCompleteTextView.FilterListener> {
    
    /** The field binding 'platform'. */
    private Binding<RetailSearchAndroidPlatform> platform;

    /**
     * Instantiates a new clearable auto complete text view$ filter listener$$ inject adapter.
     */
    public ClearableAutoCompleteTextView$FilterListener$$InjectAdapter() {
        // With a null provide key and the singleton flag false, this binding only fills the fields
        // of an existing FilterListener and never creates one.
        super(null, "members/com.amazon.retailsearch.android.ui.ClearableAutoCompleteTextView$FilterListener", false, ClearableAutoCompleteTextView.FilterListener.class);
    }
    
    /* (non-Javadoc)
     * @see dagger.internal.Binding#attach(dagger.internal.Linker)
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void attach(Linker linker) {
        // The request names FilterListener as the class that needs the platform, so a failure to
        // resolve it can be traced to this listener.
        platform = (Binding<RetailSearchAndroidPlatform>)linker.requestBinding("com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform", ClearableAutoCompleteTextView.FilterListener.class, getClass().getClassLoader());
    }

    /* (non-Javadoc)
     * @see dagger.internal.Binding#getDependencies(java.util.Set, java.util.Set)
     */
    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(platform);
    }

    /* (non-Javadoc)
     * @see dagger.MembersInjector#injectMembers(java.lang.Object)
     */
    @Override
    public final void injectMembers(ClearableAutoCompleteTextView.FilterListener object) {
        // Each call reads the platform binding's current value and writes it straight into the
        // listener's package-visible field.
        object.platform = platform.get();
    }

}
