// Shows what the app hands over: the query parameters, with "json" (WebViewActivity's page
// parameters) unpacked into its fields.
var data = {};
location.search.replace(/^\?/, '').split('&').forEach(function (pair) {
    if (!pair) return;
    var i = pair.indexOf('='), k = decodeURIComponent(i < 0 ? pair : pair.slice(0, i)),
        v = i < 0 ? '' : decodeURIComponent(pair.slice(i + 1).replace(/\+/g, ' '));
    if (k === 'json') {
        try { var o = JSON.parse(v); for (var f in o) data[f] = o[f]; } catch (e) { data[k] = v; }
    } else {
        data[k] = v;
    }
});
var list = document.getElementById('params');
Object.keys(data).forEach(function (k) {
    var dt = document.createElement('dt'), dd = document.createElement('dd');
    dt.textContent = k;
    dd.textContent = typeof data[k] === 'object' ? JSON.stringify(data[k]) : String(data[k]);
    list.appendChild(dt);
    list.appendChild(dd);
});
if (!list.firstChild) list.textContent = '暂无内容';
