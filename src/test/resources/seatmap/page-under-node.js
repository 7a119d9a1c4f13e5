// Test helper (UiTrial.seatPage): runs the seat map page's script under node, with as much of a DOM as the page
// uses. Each line in is a JSON string of script to run in the page (the JS bridge's own script, the bridge's
// messages from native code, a tap); each line out is a message the page sends to native code through the
// bridge, {"pageError": ...} when the script throws, and "done" when the line has run.
const fs = require('fs');
const readline = require('readline');

function element(tag) {
  return {
    tagName: tag, className: '', textContent: '', style: {}, children: [], onclick: null,
    appendChild(child) { this.children.push(child); return child; },
    set innerHTML(html) { this.children = []; },
  };
}
const byId = {screen: element('div'), map: element('div'), legend: element('div')};
const listeners = {};
global.window = global;
global.document = {
  body: element('body'),
  getElementById: (id) => byId[id],
  createElement: element,
  createTextNode: (text) => ({textContent: text}),
  addEventListener: (type, listener) => (listeners[type] = listeners[type] || []).push(listener),
  dispatchEvent: (event) => (listeners[event.type] || []).forEach((listener) => listener(event)),
};
window.WebViewJavascriptBridgeNative = {send: (json) => console.log(json)};

function run(script) {
  try { (0, eval)(script); } catch (e) { console.log(JSON.stringify({pageError: String(e)})); }
}
run(fs.readFileSync(process.argv[2], 'utf8').match(/<script>([\s\S]*)<\/script>/)[1]);
readline.createInterface({input: process.stdin}).on('line', (line) => { run(JSON.parse(line)); console.log('"done"'); });
