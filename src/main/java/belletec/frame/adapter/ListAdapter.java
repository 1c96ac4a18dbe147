/*
 * Base BaseAdapter for list views backed by a List<T>. Subclasses build rows with inflater and
 * read items from datas, while count, item lookup and ids come straight from list positions. When
 * built from an Activity that is a BaseUIActivity, the execute and cancel methods forward
 * background tasks to that activity's helper. Otherwise they do nothing, which is always the case
 * when built from a LayoutInflater alone.
 */
package belletec.frame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import belletec.frame.task.GenericTask;
import belletec.frame.ui.BaseUIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的适配器
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected Activity act = null;
    protected LayoutInflater inflater = null;
    protected List<T> datas = new ArrayList<T>();
    protected T data;

    public ListAdapter(Activity act) {
        this.act = act;
        inflater = LayoutInflater.from(act);
    }

    public ListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * A null list is ignored and the old data kept. Otherwise the given list itself is held, so
     * later changes to it show up after notifyDataSetChanged.
     */
    public void setDatas(List<T> datas) {
        if (datas != null) {
            this.datas = datas;
            this.notifyDataSetChanged();
        }
    }

    public List<T> getDatas() {
        return this.datas;
    }

    public void clear() {
        this.datas.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public T getItem(int item) {
        return this.datas.get(item);
    }

    public T getLastItem() {
        if (this.datas == null || this.datas.isEmpty()) return null;
        return this.datas.get(this.datas.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    /**
     * @param task
     * @see #execute(GenericTask ,Object...)
     */
    public <T> void execute(GenericTask<T> task) {
        if (act != null && act instanceof BaseUIActivity) {
            ((BaseUIActivity) act).helper.execute(task);
        }
    }

    /**
     * 执行新任务
     *
     * @param task
     * @param params
     */
    public <T> void execute(GenericTask<T> task, T... params) {
        if (act != null && act instanceof BaseUIActivity) {
            ((BaseUIActivity) act).helper.execute(task, params);
        }
    }

    /**
     * 取消所有任务
     */
    public void cancelAllTask() {
        if (act != null && act instanceof BaseUIActivity) {
            ((BaseUIActivity) act).helper.cancelAllTask();
        }
    }
}
