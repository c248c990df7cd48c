/*
 * A three-way value; GatekeeperStore gives UNSET for a gatekeeper never set.
 */
package com.facebook.common.util;

public enum TriState {
  YES,
  NO,
  UNSET
}
