/*
 * Plain mutable holder for one update offer: flags for whether an update exists and how it may be
 * presented or skipped, plus its description text, download URL, hash and version name. Every
 * field starts with a non-null default, so a fresh instance reads as no update, not forced, not
 * silent, not ignorable, with the notification shown and all strings empty.
 */
package com.quavolin.android.client.component.update;

public class UpdateInfoNew {
	private Boolean hasUpdate = false;
	private Boolean isForce = false;
	private Boolean isSilent = false;
	private Boolean isIgnorable = false;
	/**
	 * The only flag that defaults to true.
	 */
	private Boolean isShowNotification = true;
	private String updateContent = "";
	private String url = "";
	private String hash = "";
	private String version_name = "";

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUpdateContent(String s) {
		this.updateContent = s;
	}

	public String getUpdateContent() {
		return this.updateContent;
	}

	public void setHash(String s) {
		this.hash = s;
	}

	public String getHash() {
		return this.hash;
	}

	public void setHasUpdate(Boolean b) {
		this.hasUpdate = b;
	}

	public Boolean getHasUpdate() {
		return this.hasUpdate;
	}

	/**
	 * UpgradeDialog reads this to decide whether its cancel and ignore buttons appear; true hides
	 * both.
	 */
	public Boolean getForce() {
		return isForce;
	}

	public void setForce(Boolean aForce) {
		isForce = aForce;
	}

	/**
	 * Has an effect in UpgradeDialog only when the force flag is false.
	 */
	public Boolean getIgnorable() {
		return this.isIgnorable;
	}

	public void setIgnorable(Boolean ignorable) {
		this.isIgnorable = ignorable;
	}

	public Boolean getShowNotification() {
		return isShowNotification;
	}

	public void setShowNotification(Boolean showNotification) {
		isShowNotification = showNotification;
	}

	public Boolean getSilent() {
		return isSilent;
	}

	public void setSilent(Boolean silent) {
		isSilent = silent;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public String getVersion_name() {
		return version_name;
	}
}
