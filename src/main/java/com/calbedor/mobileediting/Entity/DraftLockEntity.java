/*
 * Records whether a draft is locked and by which user; when unset it reads as unlocked with a null
 * user.
 */
package com.calbedor.mobileediting.Entity;

public class DraftLockEntity {
	private boolean mIsLock = false;
	private String mLockUser= null;
	
	public boolean isIsLock() {
		return mIsLock;
	}
	public void setIsLock(boolean mIsLock) {
		this.mIsLock = mIsLock;
	}
	public String getLockUser() {
		return mLockUser;
	}
	public void setLockUser(String mLockUser) {
		this.mLockUser = mLockUser;
	}

	

}
