// The splash ad's script.
console.log("splash ad script loaded");
