package com.fentevo.brownbird.helper;

/**
 * Button callback for AlertDialogManager.
 */
public interface ICustomClickListener {
    void onClick();
}
