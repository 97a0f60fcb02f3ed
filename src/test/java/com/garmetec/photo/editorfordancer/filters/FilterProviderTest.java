/*
 * Checks that FilterAdapter's gallery items and FilterProvider's filters line up by position: item
 * i must show NAMES[i], and createFilter(context, i) must build that item's filter. Position 0 has
 * to give the plain GPUImageFilter, which passes the picture through unchanged. Adding each class
 * to a set makes the test fail as soon as two positions build the same filter class.
 */
package com.garmetec.photo.editorfordancer.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterProviderTest {

    @Test
    public void galleryItemsAndFiltersStayInStep() {
        Context context = RuntimeEnvironment.getApplication();
        FilterAdapter adapter = new FilterAdapter(context);
        assertEquals(GPUImageFilter.class, FilterProvider.createFilter(context, 0).getClass());
        Set<Class<?>> classes = new HashSet<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            // getView is called with no convertView and no parent, and must still return a
            // TextView holding the name.
            assertEquals(FilterProvider.NAMES[position],
                    ((TextView) adapter.getView(position, null, null)).getText().toString());
            assertTrue(classes.add(FilterProvider.createFilter(context, position).getClass()));
        }
    }
}
