/*
 * An Android service module that fills local tables from the backend. onCreate builds processBA
 * only once per process and loads the subs, and onDestroy clears only the service reference.
 * _fetchitticketingresolver drives a two-state resumable sub. In state 0 it creates an httpjob
 * aimed at this module, requests starter._apiurl + "resolvers" with the stored token, and waits
 * for JobDone. In state 1 it imports the body or logs the failure, then deletes the job's temp
 * file.
 */
package com.dornetra.cep;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Fetches lists from the backend into the local tables, on calls by name (CallSubDelayed).
 */
public class downloadservice extends Service {
    /**
     * Set only while an instance is alive; onDestroy nulls it.
     */
    static downloadservice mostCurrent;
    public static BA processBA;
    public static Class<?> getObject() {
        return downloadservice.class;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Later creations of the service reuse the existing processBA and sub table.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.dornetra.cep", "com.dornetra.cep.downloadservice");
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
        }
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (downloadservice) Create ***");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (downloadservice) Start **");
        // The system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (downloadservice) Destroy **");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
public Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
/**
 * The backend's IT support resolvers into the ITSupportResolver table.
 */
public static void  _fetchitticketingresolver() throws Exception{
// The parent is null because the sub touches only static members.
ResumableSub_FetchITTicketingResolver rsub = new ResumableSub_FetchITTicketingResolver(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_FetchITTicketingResolver extends BA.ResumableSub {
public ResumableSub_FetchITTicketingResolver(com.dornetra.cep.downloadservice parent) {
this.parent = parent;
}
com.dornetra.cep.downloadservice parent;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
switch (state) {
case 0:
// Set before waiting, so the resume that carries the job continues at case 1.
this.state = 1;
_j = new httpjob();
_j._initialize(processBA,"",downloadservice.getObject());
_j._download(starter._apiurl+"resolvers");
// The header is set in the same step as _download, before control returns through WaitFor.
_j._getrequest().SetHeader("X-Authorization",statemanager._getsetting(processBA,"token"));
// Registers this sub for the jobdone event raised by _j on processBA; result[0] is then the job.
Common.WaitFor("jobdone", processBA, this, _j);
return;
case 1:
// -1 ends the sub after this step.
this.state = -1;
_j = (httpjob) result[0];
// an unknown token gets a successful reply that says "Unauthenticated"
if (_j._success && !_j._getstring().contains("Unauthenticated")) {
itsupportresolver._importresolvers(processBA,_j._getstring());
}else {
Common.LogImpl("","FetchITTicketingResolver: "+_j._errormessage+" "+_j._getstring(),0);
};
// Runs on both branches, after the body has been read, so the temp file is always deleted.
_j._release();
return;
}
}
}
}
