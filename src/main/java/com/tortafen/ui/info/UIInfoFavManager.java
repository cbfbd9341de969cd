/*
 * Lets the user manage favorites in a list: a tap opens a rename screen, a long press enters
 * selection mode where taps toggle rows, and menu and button actions delete the selected favorites
 * or all of them after confirmation. favItems holds the records and listItems the rows built from
 * them, index-aligned so one position addresses both. Each change writes through FavoriteHelper,
 * reports to AccountSync, then rebuilds the list or returns to UIInfoFav when nothing is left.
 * favManager must be obtained in onPreStart before any reload, and click listeners are attached
 * only in isGuideUnavailable.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import app.adapter.PoiListAdapter;
import app.base.ListPageBase;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AccountSync;
import app.util.AppSettings;
import app.util.FavoriteHelper;
import app.util.FeatureGate;
import app.util.FormatUtils;

import com.tortafen.model.FavItemN3;
import com.tortafen.model.ListItem;
import com.tortafen.ui.ActionMenus;
import com.tortafen.widget.dialog.AutokingDialog;

import java.util.ArrayList;

public class UIInfoFavManager extends ListPageBase
{
    /**
     * Favorite records for the current keyword; null or empty makes reloadList leave this screen.
     */
    private ArrayList favItems;
    /**
     * Rows built from favItems by FavoriteHelper.toItems in the same order; getSelectedItems and
     * the rename path rely on that alignment.
     */
    ArrayList listItems;
    PoiListAdapter adapter;
    /**
     * When true, taps toggle row selection and the menu items are enabled; when false, taps open
     * the rename screen.
     */
    boolean selectionMode = false;
    Button clearAllButton;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView l, View v, int position, long id)
        {
            if (selectionMode)
            {
                toggleItemSelection(position);
            }
            else
            {
                // The spareInt is remembered because onActivityResult receives only the new name
                // and uses this value to pick the record to rename.
                selectedSpareInt = ((FavItemN3) favItems.get(position)).spareInt;
                
                Intent intent = new Intent();
                intent.setClass(UIInfoFavManager.this, UiInfoFavNameEdit.class);
                Bundle bundle = new Bundle();
                bundle.putString("fav_name", ((ListItem)listItems.get(position)).getTextLeftTop());
                intent.putExtras(bundle);
                // Request code 0 is the only case onActivityResult handles.
                startActivityForResult(intent, 0);
            }
        }
    };

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener()
    {
        public boolean onItemLongClick(AdapterView parent, View v, int position, long id)
        {
            // Set before forwarding the click, so the forwarded call toggles this row instead of
            // opening rename; disabling long clicks keeps another long press from re-entering this
            // path.
            selectionMode = true;
            listView.setLongClickable(false);

            itemClickListener.onItemClick(parent, v, position, id);
            updateMenuItems();
            return true;
        }
    };

    void toggleItemSelection(int idx)
    {
        // Any exception, such as a position past the end of listItems, is printed and the toggle
        // is skipped.
        try{
        ((ListItem)listItems.get(idx)).toggleSelected();
        adapter.notifyDataSetChanged();
        updateTitleWithCount();
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

    void exitSelectionMode()
    {
        // Re-enables long press so selection mode can be entered again, and restores the plain
        // title that updateTitleWithCount replaced.
        selectionMode = false;
        listView.setLongClickable(true);
        setTitle(ResourceIds4.fav_manager_list_title);
        updateMenuItems();
    }

    private void confirmDeleteSelected()
    {
        //Iterate selected and remove
        final ArrayList selectedItems = getSelectedItems();
        // With nothing selected no dialog is shown; the screen just leaves selection mode.
        if(selectedItems.isEmpty())
        {
            exitSelectionMode();
            return;
        }

        String msg = getString(ResourceIds4.fav_delete_selected_message);
        // Non-handset devices get the shared tablet message resource instead of the delete text.
        if (FeatureGate.INSTANCE.isNotHandset(this)) {
        	msg = getResources().getString(ResourceIds4.fav_message_tablet);
        }
        
        AutokingDialog.instance.createDialogWithButtons(
            this,
            getString(ResourceIds4.fav_delete_selected_title),
            msg,
            getResources().getString(ResourceIds4.fav_delete_first_button),
            getResources().getString(ResourceIds4.fav_delete_second_button),
            new AutokingDialog.OnDialogClick() {
                @Override
                public void onRightClick() 
                {
                    // Local removal happens before the upload call, which receives the removed
                    // records and false; confirmClearAll passes true instead.
                    FavoriteHelper.removeFavs(selectedItems);
                    FavoriteHelper.removeEmptyTags(); 
                    
                    AccountSync.uploadFavorites(
                        UIInfoFavManager.this, 
                        getApp().isLoggedIn(),
                        selectedItems, 
                        favManager, 
                        false);
 
                    //refresh view
                    reloadFavItems();
                    
                    // favItems was refetched just above, so the emptiness check below reflects the
                    // deletion; reloadList then fetches again and rebuilds the rows.
                    exitSelectionMode();

                    if((favItems == null || favItems.isEmpty()))
                        returnToFavList();
                    else
                        reloadList();
                }
                
                @Override
                public void onLeftClick() {}
            }).create().show();
    }

    private void confirmClearAll()
    {
        String msg = getResources().getString(ResourceIds4.fav_clear_all_message);
        if (FeatureGate.INSTANCE.isNotHandset(this)) {
        	msg = getResources().getString(ResourceIds4.fav_message_tablet);
        }

        AutokingDialog.instance.createDialogWithButtons(
            this,
            getResources().getString(ResourceIds4.fav_clear_all_title),
            msg,
            getResources().getString(ResourceIds4.fav_clear_all_first_button),
            getResources().getString(ResourceIds4.fav_clear_all_second_button),
            new AutokingDialog.OnDialogClick() {
                @Override
                public void onRightClick() {
                    //Delete all
                	final ArrayList deleted = favManager.getAllFavs();
                    // The full list is captured first because deleteAllFavs and clearAllTables
                    // remove it, while the upload still needs the deleted records.
                    FavoriteHelper.deleteAllFavs();
                    FavoriteHelper.clearAllTables();
                    
                    AccountSync.uploadFavorites(
                        UIInfoFavManager.this, 
                        getApp().isLoggedIn(),
                        deleted, 
                        favManager,
                        true);

                    FavoriteHelper.SyncTimeStore.isSyncPending();
                    returnToFavList();
                }
                
                @Override
                public void onLeftClick() {}
            }).create().show();
    }

    void updateClearButton()
    {
        // An empty keyword means every favorite is listed, so the button gets the clear-all label;
        // otherwise it gets the clear-tag label.
        if(favManager.getKeyword().isEmpty())
            clearAllButton.setText(ResourceIds4.fav_clear_all);
        else
            clearAllButton.setText(ResourceIds4.fav_clear_tag);
    }

    private ArrayList getSelectedItems()
    {
        // Walks listItems and takes the favorite at the same index, so the result holds FavItemN3
        // records rather than rows; if an exception occurs it is printed and the items gathered so
        // far are returned.
        ArrayList result = new ArrayList();
        
        try {
	        for (int i = 0; i < listItems.size(); i++) {
	            if (((ListItem)listItems.get(i)).getSelected()) {
	                result.add(favItems.get(i));
	            }
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return result;
    }

    void updateTitleWithCount()
    {
    	int n = ListItem.getSelectedCountOfArray(listItems);
    	// n fills the format argument of the selected-count string, so three selected rows produce
    	// that string formatted with 3.
    	String selectedCount = getResources().getString(ResourceIds4.selected_count_title, n);
        setTitle(selectedCount);
    }

    void reloadFavItems()
    {
        // A null or empty keyword loads every favorite; any other keyword loads only favorites
        // carrying that tag.
        if (favManager.getKeyword() == null || favManager.getKeyword().isEmpty()) {
        	favItems = favManager.getAllFavs();
        }
        else {
        	favItems = favManager.getFavIdsByTag(favManager.getKeyword());
        }
        
        // Distances are refreshed before sorting with the stored sort type, so the sort works on
        // current distances.
        if(favItems != null){
        	FavoriteHelper.updateDistances(UIInfoFavManager.this, favItems);
        	FavoriteHelper.sortFavs(favItems, AppSettings.getFavSortType(this));
        }
    }

    public void reloadList()
    {
        reloadFavItems();
    	
        if(favItems == null || favItems.isEmpty())
        {
            returnToFavList();
        }
        else
        {
            FavoriteHelper.updateDistances(this, favItems);
            listItems = FavoriteHelper.toItems(favItems);
            if(listItems.isEmpty())
                setContentView(ResLayout.fav_manager_empty);
            // A new adapter is built on every reload because listItems is replaced by a new list
            // each time.
            adapter = new PoiListAdapter(this, listItems);
            listView.setAdapter(adapter);
        }
    }
    
    /**
     * spareInt of the favorite last opened for renaming; 0 until a row is tapped outside selection
     * mode.
     */
    private int selectedSpareInt = 0;

	private FavoriteHelper favManager;
    
    @Override
    public void onPrepareLayout()
    {
        super.onPrepareLayout();

        clearAllButton = (Button)findViewById(ResId.clear_all_button);
    }

    @Override
    public void readExtras(Bundle extras) {}

    @Override
    public int getLayoutId() {
        return ResLayout.fav_manager_activity;
    }

	@Override
	public void onPreStart() {
		// Created lazily once; onCreate calls this explicitly because reloadList and
		// updateClearButton both use favManager.
		if (favManager == null) {
			favManager = FavoriteHelper.getInstance(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing.
		if (resultCode == RESULT_OK) 
	    {
			switch (requestCode) 
			{
				case 0:
					Bundle bundle = data.getExtras();
					String favName = bundle.getString("fav_name");
			
					// Null or blank names are ignored, so confirming empty text leaves the
					// favorite's name unchanged.
					if (favName != null && !FormatUtils.isBlank(favName)) {
						// The update runs between open/beginTransaction and endTransaction/close
						// on the shared database; the list reloads only after close, so it reads
						// the new name.
						FavoriteHelper.getDb().open();
						FavoriteHelper.getDb().beginTransaction();
						FavoriteHelper.getDb().updateName(favName, selectedSpareInt);
						FavoriteHelper.getDb().endTransaction();
						FavoriteHelper.getDb().close();
		        		
						reloadList();
		        		
						FavoriteHelper.SyncTimeStore.isSyncPending();
						
						// An immediate sync runs only for a logged-in user.
						if (getApp().isLoggedIn()) {
							AccountSync.syncFavorites(this);
						}
					}
			}
	    }
	}


    @Override
    public String getScreenName() {
        return getString(ResourceIds4.fav_manager_title);
    }
    
    public void onClickBtnClearAll(View view)
    {
        confirmClearAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onPreStart();

        reloadList();

        // The label depends on favManager's keyword, the same keyword reloadList used to pick the
        // favorites.
        updateClearButton();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Only the first menu passed in is kept, so updateMenuItems always works on that instance.
        if (this.optionsMenu == null) {
            this.optionsMenu = menu;
        }
    	
    	// The same value passed as a flag here is the item id that onOptionsItemSelected treats as
    	// delete.
    	ActionMenus.addMenuForFlags(menu, 
    		268435456);
        
        updateMenuItems();

        return true;	
    }

    private void updateMenuItems() 
    {
        if (optionsMenu != null) {
            for (int i = 0; i < optionsMenu.size(); i++) {
            	// Every item is enabled only in selection mode; item 0 also swaps between the
            	// enabled and disabled delete icons, so the menu must hold at least one item.
            	optionsMenu.getItem(i).setEnabled(selectionMode);
            }
            
            if (selectionMode)
            	optionsMenu.getItem(0).setIcon(ResDrawable.delete_enabled_icon);
            else
            	optionsMenu.getItem(0).setIcon(ResDrawable.delete_disabled_icon);
        }
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) 
        {
            case 268435456:
                // Outside selection mode the delete item does nothing even if it is tapped.
                if(selectionMode)
                    confirmDeleteSelected();
                break;
        }

        // Returns true for every item, including ids the switch ignores.
        return true;
    }

	@Override
	public void isGuideUnavailable() {
		// Until this callback runs, the list has no click or long-click listeners from this class.
		this.listView.setOnItemClickListener(itemClickListener);
		this.listView.setOnItemLongClickListener(itemLongClickListener);
	}

	private void returnToFavList() {
		// finish comes first, then UIInfoFav starts with CLEAR_TOP so an existing instance is
		// brought forward with the activities above it removed.
		finish();
		Intent fav = new Intent(this, UIInfoFav.class);
		fav.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(fav);
	}
}
