/*
 * Distinct BaseModel subtype for notices that adds no fields or behaviour.
 */
package app.player.model.notice;

import app.helper.BaseModel;

public class ClosureNoticeModel extends BaseModel {
}
