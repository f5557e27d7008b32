/*
 * Holds installed-application records split into user and system lists; both lists are null until
 * assigned.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.util.List;

public class ApplicationDataSets {

    public List<ApplicationDataVO> userApplications;
    public List<ApplicationDataVO> systemApplications;


}
