/*
 * Browses notes one folder level at a time: a RecyclerView lists the current folder's subfolders
 * first and then its notes, and parentId names that folder, with 0 as the root. refresh() reloads
 * both lists from the DAOs for parentId, hands them to the adapter and updates the host
 * HomeActivity's title and navigation mode. Folder clicks set parentId and refresh, navigateUp
 * climbs through the folder's own parentId, and note clicks open NoteActivity. Long presses store
 * the row position in the adapter, and the context menu uses that position to move, delete or
 * rename the folder or note; returning from another activity with a known request code triggers
 * refresh().
 */
package app.patientlist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppUtils;
import app.todo.store.NoteDao;
import app.todo.store.NoteFolderDao;
import app.todo.store.RecycleBinDao;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.note.FolderExploreActivity;
import com.ralrenor.doctortodo.note.NoteActivity;

import java.util.ArrayList;
import java.util.List;

import model.Folder;
import model.NoteRecord;
import app.model.Patient;

public class NoteFolderFragment extends Fragment implements ItemListener {

    public NoteDao noteDao;
    public NoteFolderDao folderDao;
    public RecycleBinDao recycleBinDao;
    public RecyclerView recyclerView;
    public NoteFolderAdapter adapter;
    /**
     * The adapter holds these same list instances after refresh(). Its positions run over
     * folders first and then notes.
     */
    public List<Folder> folders = new ArrayList<>();
    public List<NoteRecord> notes = new ArrayList<>();
    /**
     * View type returned for positions outside both lists, such as the -1 that selectedPosition
     * holds before any long press.
     */
    public static final int NO_TYPE = 0;

    /**
     * Id of the folder being shown; 0 is the root, which refresh() and navigateUp() never look up
     * as a Folder record.
     */
    public long parentId = 0L;

    public NoteFolderFragment() {
        // Required empty public constructor
    }

    /**
     * Only inflates the layout; list setup waits for onViewCreated, when getView() is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_note, container, false);
    }


    /**
     * Both ItemListener callbacks are left empty; row clicks and long presses reach the fragment
     * through FolderClickListener, FileClickListener and the long-click listeners bound in the
     * adapter.
     */
    @Override
    public void onItemLongClick(View v, int position) {
    }

    @Override
    public void onItemClick(Patient patient) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs are built here, before any view exists, so onViewCreated and refresh() can
        // query them.
        noteDao=new NoteDao(getActivity());
        folderDao=new NoteFolderDao(getActivity());
        recycleBinDao=new RecycleBinDao(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root lists give the adapter non-null data at construction; refresh() below reloads
        // them for the current parentId and also sets the title.
        folders = folderDao.findByParentId(0);
        notes = noteDao.findByFolderId(0);
        adapter = new NoteFolderAdapter(folders, notes);
        recyclerView = getView().findViewById(R.id.re_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingDecoration());

        // Registering the RecyclerView lets a long press on any row, which the row listeners leave
        // unconsumed, open the menu built in onCreateContextMenu; onDestroyView undoes this.
        registerForContextMenu(recyclerView);
        refresh();
    }

    /**
     * Returns null outside the folder list; only adapter positions below folders.size() map
     * directly onto it, because folders come first.
     */
    public final Folder folderAt(int position) {
        if (position < 0 || position >= folders.size())
            return null;

        return folders.get(position);
    }

    /**
     * Takes an index into notes, not an adapter position. With 3 folders, adapter position 4 is
     * noteAt(1).
     */
    public final NoteRecord noteAt(int position) {
        // Returns null outside 0 to notes.size() - 1 instead of throwing.
        if (position < 0 || position >= notes.size())
            return null;

        return notes.get(position);
    }

    /**
     * Must run after onViewCreated, since it writes to adapter, and it casts getActivity() to
     * HomeActivity, so the fragment has to be hosted by that activity.
     */
    public void refresh() {
        Folder parentFolder = null;
        // The root has no Folder record, so parentFolder stays null at parentId 0 and the default
        // title is used.
        if (parentId != 0) {
            parentFolder = folderDao.findById(parentId);
        }

        folders = folderDao.findByParentId(parentId);
        notes = noteDao.findByFolderId(parentId);

        adapter.folders = folders;
        adapter.notes = notes;
        // Whole lists are swapped, so a full data-set change is signalled and every visible row is
        // rebound.
        adapter.notifyDataSetChanged();

        HomeActivity activity = (HomeActivity) getActivity();
        // Page 2 is the note list; mode 1 at the root folder, mode 2 inside a subfolder
        if (activity.currentPage == 2) {
            activity.setNavigationMode(parentId == 0 ? 1 : 2);
            activity.setTitle(parentFolder == null ? "笔记" : parentFolder.name);
        }
    }

    /**
     * Builds the same menu for every row; which item an action applies to is decided later from
     * adapter.selectedPosition.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        android.view.MenuInflater inflater =  getActivity().getMenuInflater();
        inflater.inflate(R.menu.notefolder_context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The row type comes from the position saved by the long-click listener. With 2 folders
        // and 3 notes: position 1 gives type 1 and folderAt(1); position 3 gives type 2 and
        // noteAt(3 - 2) = noteAt(1); position -1 or 5 gives NO_TYPE, so no branch runs but the
        // menu item still counts as handled.
        int type = adapter.getItemViewType(adapter.selectedPosition);
        long folderId;
        long fileId;
        switch (item.getItemId()) {
            // FolderExploreActivity is told whether a folder (1) or a note (2) is being moved,
            // along with its id; it returns with request code 12.
            case R.id.move:
                if (type == 1) {
                    openFolderPicker(1, folderAt(adapter.selectedPosition).id);
                }
                else if (type == 2) {
                    openFolderPicker(2, noteAt(adapter.selectedPosition - folders.size()).id);
                }

                return true;

            case R.id.remove:
                if (type == 1) {
                    folderId = folderAt(adapter.selectedPosition).id;
                    // Nothing is deleted unless the positive button is pressed;
                    // DeleteFolderListener receives this fragment and the folder id, while the
                    // negative button only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("确认删除");
                    builder.setMessage("删除内容将进入回收站");
                    builder.setPositiveButton("确定", new DeleteFolderListener(this, folderId));
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                else if (type == 2) {
                    // Notes sit after all folders, so the folder count is subtracted to get the
                    // note index.
                    fileId = noteAt(adapter.selectedPosition - folders.size()).id;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("确认删除");
                    builder.setMessage("删除内容将进入回收站");
                    builder.setPositiveButton("确定", new DeleteNoteListener(this, fileId));
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                return true;

            case R.id.rename:
                if (type == 1) {
                    folderId = folderAt(adapter.selectedPosition).id;

                    // Built with create() rather than show() so the custom view and its button
                    // listeners can be attached first; show() comes last.
                    final AlertDialog mDialog = new AlertDialog.Builder(getActivity()).create();

                    // 关联布局文件
                    View view = View.inflate(getActivity(), R.layout.layout_alert_note_create_folder, null);
                    mDialog.setView(view);
                    // A stray tap outside the dialog does not close it and discard the edit.
                    mDialog.setCanceledOnTouchOutside(false);
                    TextView title = view.findViewById(R.id.title);
                    title.setText("修改文件夹名称");

                    // The current name is read from the DAO by id and prefilled, so the user edits
                    // it rather than retyping it.
                    Folder folder = folderDao.findById(folderId);

                    EditText edittext = view.findViewById(R.id.edittext);
                    edittext.setText(folder.name);

                    AppUtils.showSoftInputDelayed(edittext, 800);

                    Button cancel = view.findViewById(R.id.btn_cancel);
                    cancel.setOnClickListener(new DismissOrInsertListener(mDialog, 0));

                    Button save = view.findViewById(R.id.btn_save);
                    save.setOnClickListener(new RenameFolderClickListener(this, edittext, folderId, mDialog));
                    mDialog.show();
                }
                else if (type == 2) {
                    // Same dialog as the folder branch, but prefilled with the note's title and
                    // saved through RenameNoteClickListener.
                    fileId = noteAt(adapter.selectedPosition - folders.size()).id;

                    final AlertDialog mDialog = new AlertDialog.Builder(getActivity()).create();

                    // 关联布局文件
                    View view = View.inflate(getActivity(), R.layout.layout_alert_note_create_folder, null);
                    mDialog.setView(view);
                    mDialog.setCanceledOnTouchOutside(false);
                    TextView title =  view.findViewById(R.id.title);
                    title.setText("修改文件名称");
                    NoteRecord note = noteDao.findById(fileId);

                    EditText edittext = view.findViewById(R.id.edittext);
                    edittext.setText(note.title);

                    AppUtils.showSoftInputDelayed(edittext, 800);

                    Button cancel = view.findViewById(R.id.btn_cancel);
                    cancel.setOnClickListener(new DismissOrHeadingListener(mDialog, 0));

                    Button save = view.findViewById(R.id.btn_save);
                    save.setOnClickListener(new RenameNoteClickListener(this, edittext, fileId, mDialog));
                    mDialog.show();
                }
                return true;
        }

        // Menu items this fragment does not handle fall through to the default handling.
        return super.onContextItemSelected(item);
    }

    /**
     * Presents two lists as one sequence: positions 0 to folders.size() - 1 are folders and the
     * rest are notes. selectedPosition starts at -1 and is set only by the long-click listeners,
     * so it holds the row most recently long-pressed.
     */
    public class NoteFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<Folder> folders;
        public List<NoteRecord> notes;
        public int selectedPosition = -1;

        public NoteFolderAdapter(List<Folder> folders, List<NoteRecord> notes) {
            this.folders = folders;
            this.notes = notes;
        }

        @Override
        public int getItemCount() {
            // Sum of both lists; with 2 folders and 3 notes there are 5 rows.
            return folders.size() + notes.size();
        }

        // 1: folder, 2: note file, NO_TYPE: out of range
        @Override
        public int getItemViewType(int position) {
            // The checks run in order, so with 2 folders and 3 notes position 2 fails the folder
            // test (2 < 2) and passes the note test (2 < 5).
            if (position < 0)
                return NO_TYPE;
            if (position < folders.size())
                return 1;
            if (position < folders.size() + notes.size())
                return 2;

            return NO_TYPE;
        }

        /**
         * The view type picks the row layout and holder; 1 and 2 are the only types
         * getItemViewType gives for positions inside the lists.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 1) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notelist_item_folder, parent, false);
                return new FolderViewHolder(itemView, this);
            }
            else if (viewType == 2) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notelist_item_file, parent, false);
                return new FileViewHolder(itemView, this);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            int type = getItemViewType(position);
            // The row background must be a RippleDrawable holding a GradientDrawable layer under
            // that id for these casts and calls to work; its fill and border are reset on each
            // bind.
            RippleDrawable rippleDrawable = (RippleDrawable) holder.itemView.getBackground();
            GradientDrawable gradientDrawable = (GradientDrawable) rippleDrawable.findDrawableByLayerId(R.id.ripple_radius_boder);

            if (type == 1) {
                Folder folder = folders.get(position);
                FolderViewHolder vh = (FolderViewHolder) holder;
                gradientDrawable.setColor(Color.parseColor("#ffffff"));
                // Stroke width is in pixels, so the border is 1 px wide at any screen density.
                gradientDrawable.setStroke(1, Color.parseColor("#a3abd6"));
                vh.nameView.setText(folder.name);
                // Folder rows hide the date view with GONE, so it takes no space.
                vh.dateView.setVisibility(View.GONE);

                vh.itemView.setLongClickable(true);

                // Listeners are replaced on every bind because holders are recycled across
                // positions; each new listener captures this row's holder and item.
                vh.itemView.setOnLongClickListener(new FolderLongClickListener(vh));
                vh.itemView.setOnClickListener(new FolderClickListener(vh, folder));
            }
            else if (type == 2) {
                // Folder entries come first, so the folder count is subtracted; with 2 folders,
                // position 4 binds notes.get(2).
                NoteRecord note = notes.get(position - folders.size());
                FileViewHolder vh = (FileViewHolder) holder;
                gradientDrawable.setColor(Color.parseColor("#ffffff"));
                gradientDrawable.setStroke(1, Color.parseColor("#a3abd6"));
                vh.nameView.setText(note.title);

                vh.itemView.setLongClickable(true);
                vh.itemView.setOnLongClickListener(new FileLongClickListener(vh));
                vh.itemView.setOnClickListener(new FileClickListener(vh, note));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full rebind, so it falls through to the two-argument
            // overload.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
            else {
                payloads.get(0).toString().equals("");
            }
        }
    }

    /**
     * Gives every row holder the adapter, through which the long-click listeners write
     * selectedPosition.
     */
    public abstract class BaseNoteViewHolder<T> extends RecyclerView.ViewHolder {
        public NoteFolderAdapter adapter;
        // The fragment that owns this holder, used by the click listeners
        final NoteFolderFragment owner = NoteFolderFragment.this;

        public BaseNoteViewHolder(@NonNull View v, NoteFolderAdapter adapter) {
            super(v);
            this.adapter = adapter;
        }
    }

    /**
     * Holds the name and date views found once at creation, so binding does not search the layout
     * again.
     */
    public class FolderViewHolder extends BaseNoteViewHolder {

        public TextView nameView;
        public TextView dateView;

        public FolderViewHolder(@NonNull View v, NoteFolderAdapter adapter) {
            super(v, adapter);

            // 依次在item的layout中去获取各个子视图
            ImageView iconView = v.findViewById(R.id.icon);
            nameView = v.findViewById(R.id.name);
            dateView = v.findViewById(R.id.datetime);
        }
    }

    /**
     * Holds only the name view; note rows show no date.
     */
    public class FileViewHolder extends BaseNoteViewHolder {

        public TextView nameView;

        public FileViewHolder(@NonNull View v, NoteFolderAdapter adapter) {
            super(v, adapter);

            // 依次在item的layout中去获取各个子视图
            ImageView iconView = v.findViewById(R.id.icon);
            nameView = v.findViewById(R.id.name);
        }
    }

    /**
     * Offsets every row by 5 pixels on the left, top and right and none below, so consecutive rows
     * end up 5 pixels apart.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.set(5,5,5,0);
        }
    }

    /**
     * Starts FolderExploreActivity with the kind of item under "type" (1 folder, 2 note) and its
     * "id"; request code 12 makes onActivityResult refresh the list on return.
     */
    public void openFolderPicker(int type, long id) {
        Intent intent = new Intent(getActivity(), FolderExploreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        startActivityForResult(intent, 12, null);
    }

    // 返回上层文件夹
    public boolean navigateUp() {
        // At the root it returns false and changes nothing; otherwise the current folder's own
        // parentId becomes the shown folder, e.g. inside folder 7 whose parentId is 3 the list
        // then shows folder 3, and true is returned.
        if (parentId == 0)
            return false;

        Folder parentFolder;
        parentFolder = folderDao.findById(parentId);

        parentId = parentFolder.parentId;
        refresh();
        return true;
    }

    /**
     * Opens NoteActivity with the current folder id and the note id; request code 14 triggers a
     * refresh on return, so the list reflects any change.
     */
    public void openNote(long id) {
        Intent intent = new Intent(getActivity(), NoteActivity.class);
        intent.putExtra("folder_id", parentId);
        intent.putExtra("note_id", id);
        startActivityForResult(intent, 14, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it goes back to the root, so a previously opened
        // subfolder is not kept.
        if (hidden == false) {
            parentId = 0;
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Reload after returning from the note editor or the folder picker
        if (requestCode == 14 || requestCode == 13 || requestCode == 12) {
            // The result code and data are not checked; any return with these request codes
            // reloads.
            refresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerForContextMenu in onViewCreated and runs before the view hierarchy is
        // torn down.
        unregisterForContextMenu(recyclerView);
        super.onDestroyView();
    }
}
