/*
 * Base chart adapter that hands observer registration to a DataSetObservable and notifies
 * observers when the data changes.
 */
package chart.data;

import adapter.ChartAdapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * 数据适配器基类,供给KChartView的适配器可以继承于这个类.
 */

public abstract class ObservableAdapter implements ChartAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    @Override public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        observable.registerObserver(dataSetObserver);
    }

    @Override public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        observable.unregisterObserver(dataSetObserver);
    }

    public void notifyChanged() {
        // A count of 0 or less sends onInvalidated to observers; any other count sends onChanged.
        if (getCount() > 0) {
            observable.notifyChanged();
        } else {
            observable.notifyInvalidated();
        }
    }
}
