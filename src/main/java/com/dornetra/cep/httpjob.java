package com.dornetra.cep;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * One HTTP request. httputils2service runs it; when it ends, "JobDone" is raised with this job as sender and argument
 * on the module that created it. The reply's body is kept in the service's temp folder until _release.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dornetra.cep.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
public Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public int _taskid = 0;
public OkHttpClientWrapper.OkHttpRequest _request = null;
public OkHttpClientWrapper.OkHttpResponse _response = null;
public Object _tag = null;
// the BA of the module that waits for JobDone
public BA _targetba = null;
public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_errormessage = "";
_target = null;
_taskid = 0;
_request = new OkHttpClientWrapper.OkHttpRequest();
_response = new OkHttpClientWrapper.OkHttpResponse();
_tag = null;
_targetba = null;
return "";
}
public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
_targetba = (_ba.processBA == null ? _ba : _ba.processBA);
return "";
}
/**
 * A GET of the link. Headers set through _getrequest right after this call are sent too: the service sends the
 * request once the calling sub has returned.
 */
public String  _download(String _link) throws Exception{
_request.InitializeGet(_link);
httputils2service._submitjob(this);
return "";
}
public String  _poststring(String _link,String _text) throws Exception{
_request.InitializePost2(_link,_text.getBytes("UTF8"));
httputils2service._submitjob(this);
return "";
}
public OkHttpClientWrapper.OkHttpRequest  _getrequest() throws Exception{
return _request;
}
/**
 * The reply's body as text, whatever its status; "no_connection" when no reply came.
 */
public String  _getstring() throws Exception{
if (!_response.IsInitialized()) {
return "no_connection";
}
return File.ReadString(httputils2service._tempfolder,BA.NumberToString(_taskid));
}
public CanvasWrapper.BitmapWrapper  _getbitmap() throws Exception{
return Common.LoadBitmap(httputils2service._tempfolder,BA.NumberToString(_taskid));
}
/**
 * Called by the service when the request ended.
 */
public String  _complete(int _id) throws Exception{
_taskid = _id;
_targetba.raiseEvent(this,"jobdone",this);
return "";
}
/**
 * Deletes the body kept for this job.
 */
public String  _release() throws Exception{
File.Delete(httputils2service._tempfolder,BA.NumberToString(_taskid));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
