/* stand-in T5 player SDK */
window.T5Player = {};
