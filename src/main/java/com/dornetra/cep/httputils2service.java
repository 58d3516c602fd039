package com.dornetra.cep;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

/**
 * Runs the httpjobs: each gets a task id, its request goes through the OkHttp client, the reply's body is written to
 * _tempfolder/<task id>, then the job is completed. Jobs are submitted by a direct call, which creates the module
 * when the service has not been started.
 */
public class httputils2service extends Service {
    static httputils2service mostCurrent;
    public static BA processBA;
    public static Class<?> getObject() {
        return httputils2service.class;
    }
    private static void ensureCreated(Context context) {
        if (processBA != null)
            return;
        main.initializeProcessGlobals();
        processBA = new BA(context, null, null, "com.dornetra.cep", "com.dornetra.cep.httputils2service");
        processBA.loadHtSubs(httputils2service.class);
        BA.LogInfo("*** Service (httputils2service) Create ***");
        processBA.raiseEvent(null, "service_create");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        ensureCreated(this);
        processBA.service = this;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The module stays usable: jobs in flight still complete through processBA.
        processBA.service = null;
        mostCurrent = null;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
public Common __c = null;
public static OkHttpClientWrapper _hc = null;
public static Map _tasktojob = null;
public static String _tempfolder = "";
public static int _taskidcounter = 0;
public static String  _process_globals() throws Exception{
_hc = new OkHttpClientWrapper();
_tasktojob = new Map();
_tempfolder = "";
_taskidcounter = 0;
return "";
}
public static String  _service_create() throws Exception{
_tempfolder = File.getDirInternal();
_hc.Initialize("hc");
_tasktojob.Initialize();
return "";
}
public static String  _submitjob(final httpjob _job) throws Exception{
ensureCreated(BA.applicationContext);
_taskidcounter = _taskidcounter+1;
final int _taskid = _taskidcounter;
_job._taskid = _taskid;
_tasktojob.Put((Object)(_taskid),(Object)(_job));
// Sent once the calling sub has returned, so the headers it sets after Download or PostString go too.
BA.handler.post(new Runnable() {
public void run() {
_hc.Execute(processBA,_job._request,_taskid);
}
});
return "";
}
public static String  _hc_responsesuccess(OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
httpjob _job = (httpjob) _tasktojob.Get((Object)(_taskid));
if (_job == null) {
Common.LogImpl("","HttpUtils2Service (hc_ResponseSuccess): no job for task "+BA.NumberToString(_taskid),0);
return "";
};
_job._response = _response;
File.OutputStreamWrapper _out = File.OpenOutput(_tempfolder,BA.NumberToString(_taskid),false);
_response.GetAsynchronously(processBA,"response",_out.getObject(),true,_taskid);
return "";
}
public static String  _response_streamfinish(boolean _success,int _taskid) throws Exception{
if (_success) {
_completejob(_taskid,true,"");
}else {
_completejob(_taskid,false,Common.LastException(processBA).getMessage());
};
return "";
}
/**
 * A reply other than 2xx keeps its body in the temp file, so the job's _getstring still reads it. When no reply
 * came, the response stays uninitialized.
 */
public static String  _hc_responseerror(OkHttpClientWrapper.OkHttpResponse _response,String _reason,int _statuscode,int _taskid) throws Exception{
httpjob _job = (httpjob) _tasktojob.Get((Object)(_taskid));
if (_job == null) {
Common.LogImpl("","HttpUtils2Service (hc_ResponseError): no job for task "+BA.NumberToString(_taskid),0);
return "";
};
Common.LogImpl("","ResponseError. Status: "+BA.NumberToString(_statuscode)+", Reason: "+_reason,0);
if (_response.IsInitialized()) {
_job._response = _response;
File.WriteString(_tempfolder,BA.NumberToString(_taskid),_reason);
};
_completejob(_taskid,false,_reason);
return "";
}
public static String  _completejob(int _taskid,boolean _success,String _errormessage) throws Exception{
httpjob _job = (httpjob) _tasktojob.Get((Object)(_taskid));
if (_job == null) {
return "";
};
_tasktojob.Remove((Object)(_taskid));
_job._success = _success;
_job._errormessage = _errormessage;
_job._complete(_taskid);
return "";
}
}
