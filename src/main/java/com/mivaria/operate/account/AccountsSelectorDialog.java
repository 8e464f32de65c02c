/*
 * Builds the account list in the constructor and registers itself in
 * AccountsSelectorCloseDialog.showing while started, so closeAll can find it; any pick reports OK.
 */
package com.mivaria.operate.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;

/**
 * Lists the accounts, the current one checked; picking one closes it and the listener hears OK.
 */
public class AccountsSelectorDialog extends Dialog {

    private final PlatformUserInfoEntity user;
    private final AccountsEntity accounts;
    private final AlListener<Void> listener;

    public AccountsSelectorDialog(Activity activity, int layoutId, String token, PlatformUserInfoEntity user,
                                  AccountsEntity accounts, boolean change, AlListener<Void> listener) {
        super(activity);
        // closeAll matches dialogs on this owner activity, so it must be set.
        setOwnerActivity(activity);
        this.user = user;
        this.accounts = accounts;
        this.listener = listener;
        setContentView(layoutId);
        setupViews();
    }

    public void setupViews() {
        ListView list = findViewById(Res.id("thee_ope_account_selector_list"));
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, accounts.accounts));
        // The adapter shows accounts.accounts in order, so the account's index in that list is its
        // row.
        list.setItemChecked(accounts.accounts.indexOf(user.account), true);
        // Dismisses first, then reports; the listener hears only OK, not which row was picked.
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onFinished(AlResult.OK);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added on start and removed on stop, so showing holds only the dialogs on screen.
        AccountsSelectorCloseDialog.showing.add(this);
    }

    @Override
    protected void onStop() {
        AccountsSelectorCloseDialog.showing.remove(this);
        super.onStop();
    }
}
