package com.altevia.cp.entities;

/** The reply of the ad list request. */
public class AdListResult extends ResultInfo {
}
