/*
 * Wraps either a server failed draft or a local draft, so one list can hold both kinds. The
 * constructor used sets one field and leaves the other null.
 */
package com.valvavel.forum.entity.draft;

import com.cyrofen.base.entity.my.PublishFailDraftEntity;
import com.wangjing.dbhelper.model.NewDraftEntity;

/** A row of the drafts lists: a server-side failed draft or a local draft. */
public class NewDraftDelegateEntity {

    public static final int TYPE_SERVER = 0;
    public static final int TYPE_LOCAL = 1;

    public final PublishFailDraftEntity failDraft;
    public final NewDraftEntity draft;

    public NewDraftDelegateEntity(PublishFailDraftEntity failDraft) {
        this.failDraft = failDraft;
        this.draft = null;
    }

    public NewDraftDelegateEntity(NewDraftEntity draft) {
        this.failDraft = null;
        this.draft = draft;
    }

    public int getType() {
        // Only failDraft is checked, so a wrapper built from a null server draft reports
        // TYPE_LOCAL even though draft is null too.
        return failDraft != null ? TYPE_SERVER : TYPE_LOCAL;
    }
}
