// Stand-in for the Gensee SDK's com.gensee.common.ServiceType: which Gensee service a site offers.
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE, ST_MEETING, ST_TRAINING
}
